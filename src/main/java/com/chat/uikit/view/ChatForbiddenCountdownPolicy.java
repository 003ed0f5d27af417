/*
 * Turns an end time and a current time, both in seconds, into a ChatForbiddenCountdown through the
 * shared INSTANCE.
 */
package com.chat.uikit.view;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ChatForbiddenCountdownPolicy {
    @NotNull
    public static final ChatForbiddenCountdownPolicy INSTANCE = new ChatForbiddenCountdownPolicy();
    @JvmField
    public static final int $stable = 0;
    private static final long SECONDS_PER_DAY = 86400;
    private static final long SECONDS_PER_HOUR = 3600;
    private static final long SECONDS_PER_MINUTE = 60;

    @NotNull
    public final ChatForbiddenCountdown countdownBetween(long endSeconds, long nowSeconds) {
        // An end time in the past gives 0, so the countdown reads expired with every part zero.
        // With 100000 seconds left: 100000 / 86400 = 1 day, 13600 / 3600 = 3 hours, 2800 / 60 = 46
        // minutes, and 40 seconds. Taking % SECONDS_PER_HOUR straight from the total works because
        // a day is a whole number of hours.
        long remainingSeconds = RangesKt.coerceAtLeast(endSeconds - nowSeconds, 0L);
        return new ChatForbiddenCountdown(
                remainingSeconds,
                remainingSeconds / SECONDS_PER_DAY,
                (remainingSeconds % SECONDS_PER_DAY) / SECONDS_PER_HOUR,
                (remainingSeconds % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE,
                remainingSeconds % SECONDS_PER_MINUTE
        );
    }
}
