/*
 * Groups a badge's background and border gradients with its text, glow and text-shadow colors as
 * ARGB ints.
 */
package com.chat.base.ui.components

import androidx.annotation.ColorInt

data class IdentityBadgeColors(
    val background: IdentityBadgeGradient,
    val border: IdentityBadgeGradient,
    @ColorInt val text: Int = 0xFFFFFFFF.toInt(),
    @ColorInt val glow: Int = 0xFFD6B7FF.toInt(),
    @ColorInt val textShadow: Int = 0x668924CB,
)
