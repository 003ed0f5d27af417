package com.chat.video.camera.util

import android.content.Context

object ScreenUtils {
    /** Width of the screen in pixels. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
