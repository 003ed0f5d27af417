package com.chat.base.utils.singleclick

import android.view.View

/** Sets a click listener that ignores fast repeated taps (see SingleClickUtil). */
fun View.onSingleClick(listener: (View) -> Unit) {
    SingleClickUtil.onSingleClick(this) { listener(it) }
}
