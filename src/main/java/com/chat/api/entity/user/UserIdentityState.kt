/*
 * Merges an optional channel over a user entity: each vip field is taken from the channel only
 * when its server extra key exists, otherwise from the entity.
 */
package com.chat.api.entity.user

import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.entiry.UserInfoEntity

/** 用户号、靓号模式与会员字段。 */
data class UserIdentityState(
    val vip: Int,
    val vipExpiry: Long,
    val utalkExpiry: Long,
    val id: UserIdState,
) {
    companion object {
        fun resolve(entity: UserInfoEntity, channel: WKChannel?): UserIdentityState {
            // A null channel means every value here comes from the entity.
            val vip = channel?.takeIf { it.hasServerExtra(ChannelExtraKeys.vip) }?.getVip() ?: entity.vip
            val vipExpiry = channel?.takeIf { it.hasServerExtra(ChannelExtraKeys.vipExpire) }?.vipExpire
                ?: entity.vip_expire
            val utalkExpiry = channel?.takeIf { it.hasServerExtra(ChannelExtraKeys.utalkExpired) }?.utalkExpired
                ?: (entity.utalk_expired ?: 0L)
            // The short number skips the presence check because UserIdState already replaces a
            // null or blank value with the entity's number.
            return UserIdentityState(
                vip,
                vipExpiry,
                utalkExpiry,
                UserIdState.resolve(
                    channel?.getServerExtra(ChannelExtraKeys.shortNo),
                    channel?.takeIf { it.hasServerExtra(ChannelExtraKeys.isSpecialShortNo) }
                        ?.getServerExtra(ChannelExtraKeys.isSpecialShortNo),
                    entity.short_no ?: "",
                    entity.is_special_short_no,
                ),
            )
        }
    }
}
