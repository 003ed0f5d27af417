/*
 * Reads a width and height stored as WIDTHxHEIGHT after the last "@" of an image URL, and returns
 * (0, 0) when that suffix is missing or malformed.
 */
package com.chat.base.util

object StringSplitUtil {
    /*
     * 分割图片的宽和高
     * */
    fun getWidthHeight(url: String): Pair<Int, Int> {
        if (!url.contains("@")){
            return Pair(0, 0)
        }
        // For "pic.jpg@640x480" the last part is "640x480", which gives (640, 480).
        val lastUrl = url.split("@").lastOrNull()
        lastUrl?.let {
            val list = it.split("x")
            return if (list.size == 2 && list[0].toIntOrNull() != null && list[1].toIntOrNull() != null) {
                // Both parts are numeric here; anything else gives (0, 0).
                Pair(list[0].toInt(), list[1].toInt())
            } else
                Pair(0, 0)
        } ?: kotlin.run {
            return Pair(0, 0)
        }
    }
}
