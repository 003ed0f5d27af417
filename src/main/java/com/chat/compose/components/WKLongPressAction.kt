/*
 * Describes one long-press menu entry: its label, icon, optional tint and click callback.
 */
package com.chat.compose.components

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class WKLongPressAction(
    val text: String,
    @DrawableRes val iconRes: Int,
    @ColorInt val color: Int = 0,
    val onClick: () -> Unit,
)
