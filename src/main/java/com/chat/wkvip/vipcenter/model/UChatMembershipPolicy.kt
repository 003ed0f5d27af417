package com.chat.wkvip.vipcenter.model

/**
 * Decides the UChat membership shown on the UChat tab. A VIP in force includes the UChat
 * privileges, so it counts as active until the later of the two expiries; otherwise the channel's
 * utalk expiry decides. Expiry times are epoch seconds, now is epoch milliseconds.
 */
internal object UChatMembershipPolicy {
    fun resolveState(
        vipLevel: Int,
        userVipExpireTime: Long,
        channelUtalkExpired: Long,
        now: Long,
    ): UChatMembershipState {
        val nowSeconds = now / 1000L
        val vipActive = vipLevel > 0 && userVipExpireTime > nowSeconds
        return when {
            vipActive -> UChatMembershipState.Active(maxOf(userVipExpireTime, channelUtalkExpired))
            channelUtalkExpired > nowSeconds -> UChatMembershipState.Active(channelUtalkExpired)
            channelUtalkExpired > 0L -> UChatMembershipState.Expired
            else -> UChatMembershipState.NotOpened
        }
    }
}
