/*
 * Builds the immutable description an avatar view renders: which image to load, whether it appears
 * banned, and which status dot and badges apply. The three factories turn raw ids, a WKChannel or
 * a WKChannelMember into a model. Each one routes its flags through the shared canShow checks, so
 * the online and badge rules match across callers. Those checks read only their arguments and
 * WKSystemAccount, so the factories can be called in any order.
 */
package com.chat.base.ui.avatar

import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.global.WKSystemAccount

/**
 * With no source the visual state defaults to DEFAULT, otherwise to IMAGE; a state passed in
 * explicitly overrides this.
 */
data class AvatarRenderModel(
    val source: AvatarSource? = null,
    val visualState: AvatarVisualState =
        if (source == null) AvatarVisualState.DEFAULT else AvatarVisualState.IMAGE,
    val showOnlineStatus: Boolean = false,
    val online: Int = 0,
    val lastOffline: Long = 0,
    val vip: Int = 0,
    val utalkExpired: Long = 0,
    val isTemporaryConversation: Boolean = false,
    val showUnverifiedBadge: Boolean = false,
    val isAdvancedGroup: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun defaultModel(): AvatarRenderModel = AvatarRenderModel()

        /**
         * A null vip is stored as 0 but, unlike an explicit 0, also keeps showUnverifiedBadge
         * false. Online status needs isOnline, a non-temporary conversation and a non-system user
         * channel, so channelType 2 with isOnline true still yields false. isAdvancedGroup
         * survives only for channel type 2.
         */
        @JvmStatic
        fun fromSource(
            channelId: String,
            channelType: Byte,
            avatarKey: String? = null,
            isOnline: Boolean = false,
            online: Int = 0,
            lastOffline: Long = 0,
            vip: Int? = null,
            isBanned: Boolean = false,
            utalkExpired: Long = 0,
            isTemporaryConversation: Boolean = false,
            isAdvancedGroup: Boolean = false,
        ): AvatarRenderModel {
            val source = AvatarSource(channelId, channelType, avatarKey)
            return AvatarRenderModel(
                source = source,
                visualState = if (isBanned) AvatarVisualState.BANNED else AvatarVisualState.IMAGE,
                showOnlineStatus = isOnline &&
                    !isTemporaryConversation &&
                    canShowOnlineStatus(channelId, channelType),
                online = online,
                lastOffline = lastOffline,
                vip = vip ?: 0,
                utalkExpired = utalkExpired,
                isTemporaryConversation = isTemporaryConversation,
                showUnverifiedBadge = vip != null && canShowUnverifiedBadge(channelId, channelType),
                isAdvancedGroup = isAdvancedGroup && channelType.toInt() == 2,
            )
        }

        /**
         * Only user channels can come out BANNED here: a group whose user_status is 0 still gets
         * IMAGE. Presence and vip values come from the channel, but the status dot is still gated
         * on the caller's isOnline.
         */
        @JvmStatic
        fun fromChannel(
            channel: WKChannel,
            isOnline: Boolean = false,
            avatarKey: String? = channel.avatarCacheKey,
            isTemporaryConversation: Boolean = false,
        ): AvatarRenderModel {
            return AvatarRenderModel(
                source = AvatarSource(channel.channelID, channel.channelType, avatarKey),
                // Channel type 1 is a user channel
                visualState = if (channel.channelType.toInt() == 1 &&
                    (channel.user_status == 0 || channel.is_destroy == 1)
                ) AvatarVisualState.BANNED else AvatarVisualState.IMAGE,
                showOnlineStatus = isOnline &&
                    !isTemporaryConversation &&
                    canShowOnlineStatus(channel),
                online = channel.online,
                lastOffline = channel.lastOffline,
                vip = channel.vip,
                utalkExpired = channel.utalkExpired,
                isTemporaryConversation = isTemporaryConversation,
                showUnverifiedBadge = canShowUnverifiedBadge(channel),
                isAdvancedGroup = channel.isSuperGroup(),
            )
        }

        /**
         * Members are always treated as user channels (type 1), so memberUID must be non-null or
         * the !! throws. Online status and advanced-group flags keep their false defaults. A
         * member is BANNED when user_status is 0 or is_destroy is 1.
         */
        @JvmStatic
        fun fromMember(
            member: WKChannelMember,
            avatarKey: String? = member.memberAvatarCacheKey,
        ): AvatarRenderModel {
            return AvatarRenderModel(
                source = AvatarSource(member.memberUID!!, 1, avatarKey),
                visualState = if (member.user_status == 0 || member.is_destroy == 1) {
                    AvatarVisualState.BANNED
                } else {
                    AvatarVisualState.IMAGE
                },
                vip = member.vip,
                showUnverifiedBadge = canShowUnverifiedBadge(member),
            )
        }

        /**
         * Adds a category check on top of the id-based rule, so system-category user channels
         * never show a status dot.
         */
        @JvmStatic
        fun canShowOnlineStatus(channel: WKChannel): Boolean {
            return canShowOnlineStatus(channel.channelID, channel.channelType) &&
                channel.category != "system"
        }

        /**
         * True only for user channels whose id is not a system account.
         */
        private fun canShowOnlineStatus(channelId: String, channelType: Byte): Boolean {
            return channelType.toInt() == 1 &&
                !WKSystemAccount.isSystemAccount(channelId)
        }

        /**
         * Beyond the id-based rule, this excludes the system and customerService categories, a
         * seat value of 1 and robots; seat is read from the server extras as a Number.
         */
        @JvmStatic
        fun canShowUnverifiedBadge(channel: WKChannel): Boolean {
            val seat = (channel.getServerExtra(ChannelExtraKeys.seat) as Number).toInt()
            return canShowUnverifiedBadge(channel.channelID, channel.channelType) &&
                channel.category != "system" &&
                channel.category != "customerService" &&
                seat != 1 &&
                channel.robot != 1
        }

        /**
         * Members are checked as type 1, and robots are excluded.
         */
        @JvmStatic
        fun canShowUnverifiedBadge(member: WKChannelMember): Boolean {
            return canShowUnverifiedBadge(member.memberUID, 1) && member.robot != 1
        }

        // The unverified badge is currently disabled for every channel
        private fun canShowUnverifiedBadge(channelId: String, channelType: Byte): Boolean {
            // Because this returns false, every public canShowUnverifiedBadge overload and every
            // factory ends with showUnverifiedBadge false.
            return false
        }
    }
}
