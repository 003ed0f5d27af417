/*
 * Decides whether a URL is encrypted media and strips x-oss-process from such URLs. isMediaUrl
 * needs a photos or videos path segment plus an extension listed in GlideConfig's
 * encryptedImageList, and normalizeUrl changes only URLs that pass.
 */
package com.glide.GlideApp

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object SecureMediaUrl {

    fun isMediaUrl(url: String): Boolean {
        val httpUrl = url.toHttpUrlOrNull()
        // Unparseable input falls back to the raw string, so a relative photos/a.enc still matches
        // through startsWith.
        val path = httpUrl?.encodedPath ?: url.substringBefore('?').substringBefore('#')
        val hasMediaPath = listOf("photos", "videos").any { segment ->
            path.startsWith("$segment/") || path.contains("/$segment/")
        }
        if (!hasMediaPath) return false

        val imageList = GlideConfig.INSTANCE.encryptedImageList
        // imageList 为空时，不判定为媒体 URL
        if (imageList.isEmpty()) return false
        return imageList.any { ext -> path.endsWith(".$ext", ignoreCase = true) }
    }

    fun normalizeUrl(url: String): String {
        return if (isMediaUrl(url)) {
            removeOssProcess(url)
        } else {
            url
        }
    }

    /**
     * 移除查询参数中的 x-oss-process，保留其余参数与片段
     */
    fun removeOssProcess(url: String): String {
        val withoutFragment = url.substringBefore('#')
        val queryIndex = withoutFragment.indexOf('?')
        if (queryIndex < 0) return url
        val params = withoutFragment.substring(queryIndex + 1).split('&')
        val keptParams = params.filter { param ->
            !param.substringBefore('=').equals("x-oss-process", ignoreCase = true)
        }
        // If nothing was removed, the original string is returned untouched.
        if (keptParams.size == params.size) return url
        // Empty pieces are dropped here, so u?a=1&x-oss-process=p#f gives u?a=1#f, and
        // u?x-oss-process=p gives u.
        val query = keptParams.filter { it.isNotBlank() }.joinToString("&")
        val fragment = url.indexOf('#').takeIf { it >= 0 }?.let { url.substring(it) } ?: ""
        val base = withoutFragment.substring(0, queryIndex)
        val querySuffix = if (query.isNotEmpty()) "?$query" else ""
        return base + querySuffix + fragment
    }
}
