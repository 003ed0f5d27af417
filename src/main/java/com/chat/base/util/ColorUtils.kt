package com.chat.base.util

import android.graphics.Color

/**
 * Whether a colour is light (so dark text/icons go on it): perceived brightness above half.
 */
object ColorUtils {
    fun isColorLight(color: Int): Boolean {
        val brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return brightness > 0.5
    }
}
