/*
 * Identifies which avatar to fetch by channel id, channel type and an optional cache key. The
 * null-tolerant factories return null rather than building a source from missing data.
 */
package com.chat.base.ui.avatar

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember

data class AvatarSource(
    val channelId: String,
    val channelType: Byte,
    val avatarKey: String? = null,
) {
    companion object {
        @JvmStatic
        fun create(channelId: String?, channelType: Byte?, avatarKey: String? = null): AvatarSource? {
            // Blank ids count as missing, so create("  ", 1) returns null.
            if (channelId.isNullOrBlank() || channelType == null) return null
            return AvatarSource(channelId, channelType, avatarKey)
        }

        @JvmStatic
        fun fromChannel(channel: WKChannel?, avatarKey: String? = channel?.avatarCacheKey): AvatarSource? {
            return create(channel?.channelID, channel?.channelType, avatarKey)
        }

        @JvmStatic
        fun fromMember(member: WKChannelMember?, avatarKey: String? = member?.memberAvatarCacheKey): AvatarSource? {
            // Members always map to user channel type 1.
            return create(member?.memberUID, 1, avatarKey)
        }
    }
}
