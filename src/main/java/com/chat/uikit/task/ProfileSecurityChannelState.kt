package com.chat.uikit.task

import com.chat.api.entity.chanel.WKChannel

/**
 * The only instance that sets isHasExpiration to false is EMPTY, which separates "no channel" from a
 * channel whose fields are zero.
 */
data class ProfileSecurityChannelState(
    val isHasExpiration: Boolean,
    val utalkExpiredAtSecondsValue: Long,
    val vipValue: Int,
    val verifiedValue: Int,
    val verifyRewardedValue: Int,
    val trialRewardedValue: Int
) {
    companion object {
        private val EMPTY = ProfileSecurityChannelState(
            isHasExpiration = false,
            utalkExpiredAtSecondsValue = 0L,
            vipValue = 0,
            verifiedValue = 0,
            verifyRewardedValue = 0,
            trialRewardedValue = 0
        )

        fun getEmpty(): ProfileSecurityChannelState = EMPTY

        /**
         * A null channel returns the shared EMPTY instance. Any non-null channel sets
         * isHasExpiration true, even when utalkExpired is 0.
         */
        fun fromChannel(channel: WKChannel?): ProfileSecurityChannelState {
            return if (channel == null) {
                getEmpty()
            } else {
                ProfileSecurityChannelState(
                    isHasExpiration = true,
                    utalkExpiredAtSecondsValue = channel.utalkExpired,
                    vipValue = channel.vip,
                    verifiedValue = channel.verified,
                    verifyRewardedValue = channel.verifyRewarded,
                    trialRewardedValue = channel.trialRewarded
                )
            }
        }
    }
}
