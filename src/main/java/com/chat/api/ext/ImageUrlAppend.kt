/*
 * Builds and picks apart image and file URL strings. It adds preview or base prefixes and appends
 * an OSS resize query. It reads an "@WxH" size marker and strips queries and control characters.
 * Every method is stateless, and toFullUrl reads the base URL from WKApiConfig on each call.
 */
package com.chat.api.ext

import com.chat.api.WKApiConfig

object ImageUrlAppend {
    /**
     * 拼接文件预览路径
     */
    fun toPreviewPath(path: String): String = "file/preview/$path"

    /**
     * 构建带OSS缩放参数的图片地址
     * @param url 图片地址
     * @param height 高度缩放（默认200px）
     * @param quality 质量（默认80%）
     */
    fun buildResizeUrl(
        url: String,
        height: Int = 200,
        quality: Int? = 80
    ): String =
        "$url?x-oss-process=image/resize,h_$height,m_lfit/quality,q_${quality}"


    private const val DEFAULT_WIDTH = 1080
    private const val DEFAULT_HEIGHT = 1920

    /**
     * Null or empty input returns "" rather than the bare base URL.
     */
    fun toFullUrl(url: String?): String {
        return if (!url.isNullOrEmpty()) {
            WKApiConfig.baseUrl + url
        } else ""
    }


    fun parseImageSize(url: String?): Pair<Int, Int> {
        if (url.isNullOrEmpty()) return DEFAULT_WIDTH to DEFAULT_HEIGHT

        return try {
            val sizeRegex = Regex("@(\\d+)x(\\d+)(?:\\.\\w+)?")
            val match = sizeRegex.find(url)
            match?.run {
                groupValues[1].toInt() to groupValues[2].toInt()
            } ?: (DEFAULT_WIDTH to DEFAULT_HEIGHT)
        } catch (e: Exception) {
            e.printStackTrace()
            DEFAULT_WIDTH to DEFAULT_HEIGHT
        }
    }

    fun getFileName(path: String): String {
        val queryIndex = path.indexOf('?')
        // The query is cut first, so a slash inside it cannot move the split: "a/b.png?x=1/2"
        // gives "b.png".
        val cleanPath = if (queryIndex != -1) path.substring(0, queryIndex) else path
        val lastSlashIndex = cleanPath.lastIndexOf('/')
        return cleanPath.substring(lastSlashIndex + 1)
    }


    fun parseSizeSuffix(input: String): Pair<Int, Int> {
        var width = 0
        var height = 0
        // The text after the first '@' must be exactly "WxH" digits, e.g. "p@12x34" gives 12 to
        // 34; without '@' the result is 0 to 0.
        val atIndex = input.indexOf('@')
        if (atIndex != -1) {
            val sizeStr = input.substring(atIndex + 1)
            val xIndex = sizeStr.indexOf('x')
            width = sizeStr.substring(0, xIndex).toInt()
            height = sizeStr.substring(xIndex + 1).toInt()
        }
        return Pair(width, height)
    }

    fun stripQuery(url: String): String {
        val queryIndex = url.indexOf('?')
        return if (queryIndex != -1) url.substring(0, queryIndex) else url
    }

    fun isWhitespaceChar(c: Char): Boolean {
        // Only tab, newline and carriage return count, so spaces are kept.
        return c == '\t' || c == '\n' || c == '\r'
    }

    fun trimWhitespace(str: String): String {
        if (str.isEmpty()) return str

        var start = 0
        var end = str.length - 1

        while (start <= end && isWhitespaceChar(str[start])) {
            start++
        }
        while (end >= start && isWhitespaceChar(str[end])) {
            end--
        }
        // Input made only of those characters leaves start past end and returns "".
        return if (start > end) "" else str.substring(start, end + 1)
    }
}
