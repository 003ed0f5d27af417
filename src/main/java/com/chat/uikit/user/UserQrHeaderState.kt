/*
 * Builds the header data for a user QR view from a user entity and an optional channel. fromEntity
 * takes vip and expiry from UserIdentityState, gathers a short number and premium flag from the
 * channel's server extras, and passes them with the entity's own values to UserIdState.resolve.
 */
package com.chat.uikit.user

import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.user.ChannelSignV2Presentation
import com.chat.api.entity.user.UserIdState
import com.chat.api.entity.user.UserIdentityState
import com.chat.base.entiry.UserInfoEntity

internal data class UserQrHeaderState(
    val id: UserIdState,
    val vip: Int,
    val utalkExpiry: Long,
    val badges: List<ChannelSignV2>,
) {
    companion object {
        fun fromEntity(entity: UserInfoEntity, channel: WKChannel?): UserQrHeaderState {
            val identity = UserIdentityState.resolve(entity, channel)
            // Prefers a non-blank shortNo server extra, then a non-blank shareNo; a null channel
            // or both blank gives null.
            val serverShortNo = channel
                ?.getServerExtra(ChannelExtraKeys.shortNo)
                ?.takeIf { it.isNotBlank() }
                ?: channel?.shareNo?.takeIf { it.isNotBlank() }
            // The premium flag is read only when its key exists, so a missing key or null channel
            // yields null.
            val serverIsPremium = channel
                ?.takeIf { it.hasServerExtra(ChannelExtraKeys.isPremiumShortNo) }
                ?.getServerExtra(ChannelExtraKeys.isPremiumShortNo)
            val id = UserIdState.resolve(
                serverShortNo,
                serverIsPremium,
                entity.short_no.orEmpty(),
                entity.is_premium_short_no,
            )
            return UserQrHeaderState(
                id = id,
                vip = identity.vip,
                utalkExpiry = identity.utalkExpiry,
                badges = ChannelSignV2Presentation.resolve(channel).badges,
            )
        }
    }
}
