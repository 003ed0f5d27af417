/*
 * View visibility helpers: hide either collapses the view or keeps its space.
 */
package com.chat.base.kotlin.view

import android.view.View

/**
 * 隐藏，可控制是否占位
 */
fun View.hide(value: Boolean = false) {
    this.visibility = if (value) View.INVISIBLE else View.GONE
}

/**
 * 显示
 */
fun View.show() {
    this.visibility = View.VISIBLE
}
