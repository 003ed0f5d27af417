package com.chat.base.ui.components

import androidx.annotation.ColorInt

/**
 * Colors for good number badge background and accents.
 */
data class GoodNumberBadgeColors(
    @ColorInt val backgroundStart: Int = 0xFF484848.toInt(),
    @ColorInt val backgroundEnd: Int = 0xFF292A2B.toInt(),
    @ColorInt val number: Int = 0xFFF3D39B.toInt(),
    @ColorInt val shine: Int = 0xFFFFF8E8.toInt(),
    @ColorInt val accent: Int = 0xFF9FE6FF.toInt(),
    @ColorInt val accentSecondary: Int = 0xFFFFB9E3.toInt()
)
