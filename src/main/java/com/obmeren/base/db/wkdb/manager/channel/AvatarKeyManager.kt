/*
 * Creates, stores and passes back avatar cache keys for channels and channel members. A new key is
 * a random UUID with its hyphens removed, made by newAvatarKey2. The bump methods make a new key
 * and save it right away. Channel keys are saved through persistChannelAvatarKey2 into the
 * channel's "avatar_cache_key" field, and member keys through ChannelMembersDbManagerKt. The
 * ensure variants never make a key; they return the current key, or an empty string when it is
 * null. The Legacy methods are deprecated aliases that call the numbered methods.
 */
package com.obmeren.base.db.wkdb.manager.channel

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManagerKt
import java.util.UUID
import timber.log.Timber

object AvatarKeyManager {

    @Deprecated(
        message = "Avoid generating avatar keys during normal sync. Keep null/empty unless an avatar update or force-refresh explicitly requires a new key.",
        replaceWith = ReplaceWith("currentKey ?: \"\"")
    )
    @JvmStatic
    fun ensureChannelAvatarKey2(
        channelId: String,
        channelType: Byte,
        currentKey: String?,
        from: String = "",
    ): String {
        // Returns the caller's key unchanged, or "" for null, so no key is created or saved here.
        return currentKey ?: ""
    }

    @Deprecated(
        message = "Use bumpChannelAvatarKey(channelId, channelType, from).",
        replaceWith = ReplaceWith("bumpChannelAvatarKey(channelId, channelType, from)")
    )
    @JvmStatic
    fun bumpChannelAvatarKeyLegacy(
        channelId: String,
        channelType: Byte,
        from: String = ""
    ): String = bumpChannelAvatarKey2(channelId, channelType, from)

    @Deprecated(
        message = "Use ensureChannelAvatarKey(channelId, channelType, currentKey, from).",
        replaceWith = ReplaceWith("ensureChannelAvatarKey(channelId, channelType, currentKey, from)")
    )
    @JvmStatic
    fun ensureChannelAvatarKeyLegacy(
        channelId: String,
        channelType: Byte,
        currentKey: String?,
        from: String = ""
    ): String {
        return currentKey ?: ""
    }
    /** 直接生成一个新的 avatarKey（不落库）。 */
    @JvmStatic
    fun generateAvatarKey(): String = newAvatarKey2()

    @Deprecated(
        message = "Use persistChannelAvatarKey(channelId, channelType, avatarKey, from).",
        replaceWith = ReplaceWith("persistChannelAvatarKey(channelId, channelType, avatarKey, from)")
    )
    @JvmStatic
    fun persistChannelAvatarKeyLegacy(
        channelId: String,
        channelType: Byte,
        avatarKey: String,
        from: String = ""
    ) = persistChannelAvatarKey2(channelId, channelType, avatarKey, from)

    /** 直接保存一个外部生成好的 avatarKey。 */
    @JvmStatic
    fun persistChannelAvatarKey2(
        channelId: String,
        channelType: Byte,
        avatarKey: String,
        from: String = ""
    ) {
        // A blank channel id or key skips both the write and the log line.
        if (channelId.isBlank() || avatarKey.isBlank()) return
        // Writes through ChannelRepository under the column name "avatar_cache_key", which
        // ChannelMemory.updateChannelField also accepts as a field key.
        ChannelRepository.setChannelField(channelId, channelType, "avatar_cache_key", avatarKey)
        Timber.tag("AvatarKeyManager")
            .d(
                "persist avatar key, channelId=%s, channelType=%s, from=%s",
                channelId,
                channelType,
                from
            )
    }

    @Deprecated(
        message = "Use newAvatarKey() or the channel/member-specific helpers.",
        replaceWith = ReplaceWith("newAvatarKey()")
    )
    fun newAvatarKeyLegacy(): String {
        return newAvatarKey2()
    }

    fun newAvatarKey2(): String {
        // A random UUID has 36 characters with hyphens; removing the four hyphens leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "")
    }

    // ===== 某个频道需要刷新头像 key 时调用，生成新值并持久化 =====


    /** 强制刷新频道头像 key。 */
    @JvmStatic
    fun bumpChannelAvatarKey2(
        channelId: String,
        channelType: Byte,
        from: String = ""
    ): String {
        // Returns "" for a blank id without making a key, so callers can test for an empty result.
        if (channelId.isBlank()) return ""
        val newKey = newAvatarKey2()
        // The fresh UUID key is never blank, so the guard in persistChannelAvatarKey2 only checks
        // the channel id here; an empty from is logged as "bumpChannelAvatarKey".
        persistChannelAvatarKey2(channelId, channelType, newKey, from.takeIf { it.isNotEmpty() } ?: "bumpChannelAvatarKey")
        return newKey
    }


    // ===== 某个成员需要刷新头像 key 时调用，生成新值并持久化 =====

    /** 强制刷新成员头像 key。 */
    @JvmStatic
    fun bumpMemberAvatarKey(
        uid: String,
        from: String = ""
    ): String {
        // A blank uid returns "" and writes nothing.
        if (uid.isBlank()) return ""
        val newKey = newAvatarKey2()
        // The key is passed to the member database manager by uid alone, with no channel id or
        // type.
        ChannelMembersDbManagerKt.instance.updateAvatarCacheKey(uid, newKey)
        Timber.tag("AvatarKeyManager")
            .d(
                "persist member avatar key, uid=%s, from=%s",
                uid,
                from.takeIf { it.isNotEmpty() } ?: "bumpMemberAvatarKey"
            )
        return newKey
    }


}
