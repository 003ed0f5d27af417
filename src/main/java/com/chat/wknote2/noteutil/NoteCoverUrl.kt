/*
 * Turns a stored cover path into a URL for display, and asks OSS for a resized thumbnail when the
 * image is remote and not a GIF.
 */
package com.chat.wknote2.noteutil

import com.chat.api.ext.isGifUrl
import com.chat.api.ext.toFullUrl

private const val NOTE_COVER_THUMBNAIL_SIZE = 192

fun buildCoverUrl(rawPath: String?): String {
    val raw = rawPath ?: return ""
    // Null, blank or the literal text "null" give an empty string.
    if (raw.isBlank() || raw == "null") return ""
    // 本地文件 / SAF uri / file:// 原样返回，不拼接成完整地址
    if (raw.startsWith("/") || raw.startsWith("content://") || raw.startsWith("file://")) {
        return raw
    }

    // The "http" prefix check ignores case and also matches https. Any other value is expanded
    // with toFullUrl.
    val fullUrl = if (raw.startsWith("http", ignoreCase = true)) raw else raw.toFullUrl()
    if (fullUrl.isGifUrl() || fullUrl.contains("x-oss-process=", ignoreCase = true)) {
        return fullUrl
    }

    // A full URL ending in a.jpg gets "?x-oss-process=image/resize,h_192,…". One that already
    // holds "?v=1" gets "&x-oss-process=…" instead.
    val join = if (fullUrl.contains('?')) '&' else '?'
    return "$fullUrl${join}x-oss-process=image/resize,h_$NOTE_COVER_THUMBNAIL_SIZE,m_lfit/quality,q_80"
}
