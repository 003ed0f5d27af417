package com.brarelia.spannablex.utils

/** This many dp in pixels (system display metrics). */
val Int.b: Int
    get() = SpanUtilsKt.dpToPx(this)

/** This many dp in pixels (system display metrics). */
fun Int.b(): Int = SpanUtilsKt.dpToPx(this)
