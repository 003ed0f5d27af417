package com.chat.uikit.task

import com.chat.api.entity.chanel.WKChannel

/**
 * The only instance that sets hasExpiration to false is EMPTY, which separates "no channel" from a
 * channel whose fields are zero.
 */
data class ProfileSecurityChannelState(
    val hasExpiration: Boolean,
    val utalkExpiredAtSeconds: Long,
    val vip: Int,
    val verified: Int,
    val verifyRewarded: Int,
    val trialRewarded: Int
) {
    companion object {
        private val EMPTY = ProfileSecurityChannelState(
            hasExpiration = false,
            utalkExpiredAtSeconds = 0L,
            vip = 0,
            verified = 0,
            verifyRewarded = 0,
            trialRewarded = 0
        )

        fun getEmpty(): ProfileSecurityChannelState = EMPTY

        /**
         * A null channel returns the shared EMPTY instance. Any non-null channel sets
         * hasExpiration true, even when utalkExpired is 0.
         */
        fun fromChannel(channel: WKChannel?): ProfileSecurityChannelState {
            return if (channel == null) {
                getEmpty()
            } else {
                ProfileSecurityChannelState(
                    hasExpiration = true,
                    utalkExpiredAtSeconds = channel.utalkExpired,
                    vip = channel.vip,
                    verified = channel.verified,
                    verifyRewarded = channel.verifyRewarded,
                    trialRewarded = channel.trialRewarded
                )
            }
        }
    }
}
