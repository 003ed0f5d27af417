package com.chat.base.ext

import android.content.res.Resources

/** dp to px with the screen's density, rounded to the nearest pixel. */
@JvmName("getDp")
fun getDp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** This many dp, in px. */
@JvmName("getDpOf")
fun Int.getDp(): Int = getDp(this)

/** This many dp, in px. */
val Int.dp: Int
    @JvmName("dpOf")
    get() = getDp(this)
