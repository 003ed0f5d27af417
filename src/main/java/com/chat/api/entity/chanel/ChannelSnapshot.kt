/*
 * Holds an immutable snapshot of one channel's state, identified by a ChannelKey, with shared
 * state fields, business fields, and the local and server extras stored unmerged. Every field
 * except the key has a default of zero, an empty string, null or empty extras.
 */
package com.chat.api.entity.chanel

/**
 * 频道完整快照。
 * 包含公共字段 + 业务字段 + 原始 local/server extras。
 */
data class ChannelSnapshot(
    val key: ChannelKey,

    // ── 公共状态字段 ──
    val id: Long = 0L,
    val channelName: String = "",
    val channelRemark: String = "",
    val signature: String = "",
    val showNick: Int = 0,
    val top: Int = 0,
    val save: Int = 0,
    val mute: Int = 0,
    val forbidden: Int = 0,
    val invite: Int = 0,
    val status: Int = 0,
    val userStatus: Int = 0,
    val follow: Int = 0,
    val seat: Int = 0,
    val isDeleted: Int = 0,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val avatar: String? = null,
    val version: Long = 0L,
    val online: Int = 0,
    val lastOffline: Long = 0L,
    val deviceFlag: Int = 0,
    val receipt: Int = 0,
    val robot: Int = 0,
    val category: String = "",
    val username: String = "",
    val avatarCacheKey: String = "",
    val flame: Int = 0,
    val flameSecond: Int = 0,
    val parentChannelId: String = "",
    val parentChannelType: Byte = 0,

    // ── 业务字段 ──
    val shareNo: String = "",
    val isDestroy: Int = 0,
    val settingBlacklist: Int = 0,
    val pinnedHide: Int = 0,

    // ── 原始 extras ──
    val localExtras: ChannelExtras = ChannelExtras.empty(),
    val serverExtras: ChannelExtras = ChannelExtras.empty()
) {
    /**
     * Gives a starting snapshot for a key that has no stored data yet: only the key is set and
     * every other field keeps its constructor default.
     */
    companion object {
        /**
         * Lets Java callers write ChannelSnapshot.empty(key) instead of going through Companion.
         */
        @JvmStatic
        fun empty(key: ChannelKey) = ChannelSnapshot(key = key)
    }
}
