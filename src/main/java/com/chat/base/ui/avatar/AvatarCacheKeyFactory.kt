/*
 * Derives the cache key for an avatar. A candidate key is trimmed and rejected when it is blank or
 * looks like a URL. The source's own key is tried before the key cached for its channel in memory,
 * and the result is joined with the avatar path and a fixed version marker.
 */
package com.chat.base.ui.avatar

import com.obmeren.base.db.wkdb.manager.channel.ChannelMemory

object AvatarCacheKeyFactory {
    // 匹配头像 URL 形式的值（users|groups + /{key}/avatar）
    private val avatarUrlPattern = Regex(
        ".*(users|groups)/.+/avatar([?#].*)?$",
        RegexOption.IGNORE_CASE
    )

    private fun looksLikeAvatarUrl(value: String): Boolean {
        return value.startsWith("http://", ignoreCase = true) ||
            value.startsWith("https://", ignoreCase = true) ||
            value.startsWith("/") ||
            avatarUrlPattern.matches(value)
    }

    /**
     * 归一化 key：空或已经是 URL 时返回 null。
     */
    @JvmStatic
    fun normalize(candidate: String?): String? {
        val trimmed = candidate?.trim()
        // For example, " abc " gives "abc", while "users/abc/avatar?v=2" matches the pattern and
        // gives null.
        if (trimmed.isNullOrEmpty() || looksLikeAvatarUrl(trimmed)) return null
        return trimmed
    }

    /**
     * 解析 source 的最终 cacheKey：source 自带的 avatarKey 优先，退回到频道表里缓存的 key。
     */
    @JvmStatic
    fun resolve(source: AvatarSource): String? {
        val direct = normalize(source.avatarKey)
        if (direct != null) {
            return direct
        }
        val channel = ChannelMemory.getFromMemory(
            source.channelId,
            source.channelType,
        )
        // A missing channel, or a channel key that is itself blank or URL-shaped, yields null.
        return normalize(channel?.avatarCacheKey)
    }

    @JvmStatic
    fun build(source: AvatarSource): String? {
        val resolved = resolve(source) ?: return null
        // 能解析出 key 时附加该 key 和固定的缓存版本标记，否则为 null
        val version = "milo20261107"
        return "${AvatarUrlFactory.buildPath(source)}#$resolved#$version"
    }
}
