package com.brarelia.spannablex.utils

/** Width and height, in pixels, that a drawable's bounds are given. */
data class DrawableSize(val width: Int, val height: Int)
