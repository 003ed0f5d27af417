/*
 * Adapts a lambda to a lifecycle Observer, forwarding every changed value to it.
 */
package com.chat.uikit.chat.pin

import androidx.lifecycle.Observer

/**
 * 初始化数据的观察者
 * @property observer Function1<T, Unit>
 */
class InitDataObserver<T>(private val observer: (T) -> Unit)
    : Observer<T> {
    override fun onChanged(value: T) {
        observer(value)
    }
}
