package com.brarelia.spannablex.utils

/** This many dp in pixels (system display metrics). */
val Int.dp: Int
    get() = SpanUtilsKt.dpToPx(this)

/** This many dp in pixels (system display metrics). */
fun Int.dp(): Int = SpanUtilsKt.dpToPx(this)
