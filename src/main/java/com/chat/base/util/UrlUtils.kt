package com.chat.base.util

/**
 * URL 相关工具方法
 */
object UrlUtils {
    /**
     * 确保 URL 有 http:// 或 https:// 前缀，若不有则加上 https://
     * @param url 原始 URL 字符串
     * @return 确保前缀后的 URL，若输入为 null 或空白则返回 null
     */
    fun ensureScheme(url: String?): String? =
        when {
            url.isNullOrBlank() -> null
            isValidUrl(url) -> url
            else -> "https://$url"
        }

    /**
     * 检查 URL 是否已有 http 或 https 前缀
     * @param url URL 字符串
     * @return 是否包含 http 或 https
     */
    fun isValidUrl(url: String?): Boolean =
        !url.isNullOrBlank() && (url.startsWith("http://") || url.startsWith("https://"))
}
