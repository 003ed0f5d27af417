/*
 * Returns the same fixed layout id for every model and position.
 */
package com.chat.wknote2.activity

/**
 * 不论数据和位置，始终返回同一个布局。
 */
class AddTypeLayoutProvider(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(model: Any, position: Int): Int {
        return layout
    }
}
