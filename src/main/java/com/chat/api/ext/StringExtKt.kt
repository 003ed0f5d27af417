/*
 * Extension counterparts of ImageUrlAppend that prefix URLs and add OSS resize queries, leaving
 * GIFs unchanged. They delegate file-name extraction and detect GIFs either by URL file name or by
 * a file's first six bytes.
 */
@file:JvmName("StringExtKt")

package com.chat.api.ext

import com.chat.api.WKApiConfig
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

fun String.toPreviewPath(): String = "file/preview/$this"

fun String.buildResizeUrl(
    height: Int = 200,
    quality: Int? = 80,
    resize: Boolean = false
): String {
    // A GIF URL is returned as is, so no resize query is added to it.
    if (isGifUrl()) return this
    if (!resize) {
        return "$this?x-oss-process=image/resize,h_$height,m_lfit/quality,q_${quality}"
    } else {
        return "$this?x-oss-process=image/resize,h_$height,m_lfit/quality,q_${quality}"
    }
}

fun String.toFullUrl(): String {
    // Unlike ImageUrlAppend.toFullUrl, an empty receiver yields the bare base URL.
    return WKApiConfig.baseUrl + this
}

/** A thumbnail of the image URL at the given height (GIFs unchanged). */
fun String.toThumbPath(height: Int): String = buildResizeUrl(height)

/** The image URL resized to the given height (GIFs unchanged). */
fun String.toSizedUrl(height: Int): String = buildResizeUrl(height)

fun String.getFileName(): String = ImageUrlAppend.getFileName(this)

fun String.isGifUrl(): Boolean {
    val pathPart = substringBefore('?').substringBefore('#')
    // Example: "x/a.GIF@200x100?k" reduces to "a.GIF", which matches ignoring case.
    val fileName = pathPart.substringAfterLast('/').substringBefore('@')
    return fileName.endsWith(".gif", ignoreCase = true)
}

fun File.isGifFile(): Boolean {
    // Open or read failures give false, and so does a read shorter than six bytes.
    return runCatching {
        BufferedInputStream(FileInputStream(this)).use { input ->
            val header = ByteArray(6)
            input.read(header) == header.size &&
                (header.contentEquals("GIF87a".toByteArray()) || header.contentEquals("GIF89a".toByteArray()))
        }
    }.getOrDefault(false)
}
