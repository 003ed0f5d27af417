/*
 * Reads a width and height from an image URL marker of the form @WIDTHxHEIGHT, falling back to
 * caller-supplied defaults or the built-in 1080 by 1920. The one-argument overload and the array
 * variant both route into the three-argument version, which does all parsing, while
 * hasResolutionInfo only checks for characters.
 */
package com.chat.base.util

object ResolutionExtractor {
    private const val DEFAULT_WIDTH = 1080
    private const val DEFAULT_HEIGHT = 1920

    /**
     * 从URL中提取分辨率信息
     * 支持格式：
     * - @1080x1920
     * - @1920x1080.jpg
     *
     * @param url 图片URL
     * @param defaultWidth 默认宽度（未找到时使用）
     * @param defaultHeight 默认高度（未找到时使用）
     * @return Pair<宽度, 高度>
     */
    fun extractResolution(
        url: String?,
        defaultWidth: Int,
        defaultHeight: Int
    ): Pair<Int, Int> {
        if (url.isNullOrEmpty()) {
            return Pair(defaultWidth, defaultHeight)
        }

        return try {
            // Only the first match counts; for a URL ending in @1920x1080.jpg the groups give
            // width 1920 and height 1080, and the extension part is optional.
            val regex = "@(\\d+)x(\\d+)(?:\\.\\w+)?".toRegex()
            val match = regex.find(url)

            if (match != null) {
                val width = match.groupValues[1].toInt()
                val height = match.groupValues[2].toInt()
                Pair(width, height)
            } else {
                Pair(defaultWidth, defaultHeight)
            }
        } catch (e: Exception) {
            // Digits too long for an Int make toInt throw, which lands here and yields the
            // defaults.
            e.printStackTrace()
            Pair(defaultWidth, defaultHeight)
        }
    }

    /**
     * 从URL中提取分辨率信息，返回数组形式
     *
     * @param url 图片URL
     * @return IntArray(2) 其中 [0]=width, [1]=height
     */
    fun extractResolutionAsArray(url: String?): IntArray {
        val (width, height) = extractResolution(url)
        return intArrayOf(width, height)
    }

    /**
     * 检查URL是否包含分辨率信息
     *
     * @param url 图片URL
     * @return 是否包含分辨率格式
     */
    fun hasResolutionInfo(url: String?): Boolean {
        // True for any URL holding both an @ and an x anywhere, even where the pattern above would
        // not match.
        return !url.isNullOrEmpty() && url.contains("@") && url.contains("x")
    }

    /**
     * 从URL中提取分辨率信息（使用默认值的重载）
     */
    fun extractResolution(url: String?): Pair<Int, Int> {
        return extractResolution(url, DEFAULT_WIDTH, DEFAULT_HEIGHT)
    }
}
