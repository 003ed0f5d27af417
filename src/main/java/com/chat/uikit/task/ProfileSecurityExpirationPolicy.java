/*
 * Decides whether a channel state's timed access has run out and how many milliseconds remain,
 * using a clock value the caller passes in; isExpired builds on computeRemainingMillis, so both
 * read the expiry the same way.
 */
package com.chat.uikit.task;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ProfileSecurityExpirationPolicy {

    @NotNull
    public static final ProfileSecurityExpirationPolicy INSTANCE =
        new ProfileSecurityExpirationPolicy();

    public final boolean isExpired(
        @NotNull ProfileSecurityChannelState channelState,
        long nowMillis
    ) {
        return channelState.getVipValue() <= 0
            && channelState.isHasExpiration()
            && computeRemainingMillis(channelState, nowMillis) <= 0L;
    }

    public final long computeRemainingMillis(
        @NotNull ProfileSecurityChannelState channelState,
        long nowMillis
    ) {
        if (channelState.getVipValue() > 0 || !channelState.isHasExpiration()) {
            return 0L;
        }

        long expiredAtSeconds = channelState.getUtalkExpiredAtSecondsValue();
        // An unset (non-positive) expiry also yields 0, which isExpired then counts as expired.
        if (expiredAtSeconds <= 0L) {
            return 0L;
        }

        // Example: expiry 1000 s and now 999500 ms gives 1000000 - 999500 = 500 ms; an expiry in
        // the past goes negative.
        return TimeUnit.SECONDS.toMillis(expiredAtSeconds) - nowMillis;
    }
}
