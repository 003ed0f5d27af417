/*
 * Strips a URL prefix, taking the first match of three checks: cut through the first
 * /v1/file/preview/, else through the first /v1/, else a leading file/preview/. Case is ignored,
 * and any other URL is returned as is.
 */
package com.glide.GlideApp

import kotlin.jvm.JvmStatic

object UrlTrimUtils {
    private const val PREVIEW_MARKER = "/v1/file/preview/"
    private const val V1_MARKER = "/v1/"
    private const val RELATIVE_PREVIEW_PREFIX = "file/preview/"

    @JvmStatic
    fun stripPreviewPrefix(url: String): String {
        if (url.isBlank()) return url
        val previewIndex = url.indexOf(PREVIEW_MARKER, ignoreCase = true)
        if (previewIndex >= 0) {
            return url.substring(previewIndex + PREVIEW_MARKER.length)
        }
        val v1Index = url.indexOf(V1_MARKER, ignoreCase = true)
        if (v1Index >= 0) {
            return url.substring(v1Index + V1_MARKER.length)
        }
        if (url.startsWith(RELATIVE_PREVIEW_PREFIX, ignoreCase = true)) {
            return url.substring(RELATIVE_PREVIEW_PREFIX.length)
        }
        return url
    }
}
