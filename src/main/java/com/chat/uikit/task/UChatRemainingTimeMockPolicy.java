/*
 * Produces an adjusted remaining time in milliseconds: when enabled, clamped extra minutes are
 * added to a base remaining time and elapsed time is subtracted; when disabled, it returns null or
 * Long.MAX_VALUE depending on a flag.
 */
package com.chat.uikit.task;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.concurrent.TimeUnit;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class UChatRemainingTimeMockPolicy {

    @NotNull
    public static final UChatRemainingTimeMockPolicy INSTANCE =
        new UChatRemainingTimeMockPolicy();

    /**
     * Returns a mocked remaining time in milliseconds.
     *
     * Extra minutes are clamped to the range 0..5256000; the result may be negative.
     */
    @Nullable
    public final Long mockRemainingTime(
        boolean enabled,
        long extraMinutes,
        long baseRemainingMillis,
        long elapsedMillis,
        boolean forceInfiniteRemainingWhenDisabled
    ) {
        if (!enabled) {
            return forceInfiniteRemainingWhenDisabled ? Long.MAX_VALUE : null;
        }

        // A base that is already zero or below stays at exactly 0, so extra minutes cannot lift
        // it.
        if (baseRemainingMillis <= 0L) {
            return 0L;
        }

        long clampedExtraMinutes = RangesKt.coerceIn(extraMinutes, 0L, 5256000L);
        // Example: base 60000 ms, extra 2 minutes (120000 ms) and elapsed 30000 ms give 150000 ms;
        // an extra of -5 is clamped to 0 first.
        return baseRemainingMillis
            + TimeUnit.MINUTES.toMillis(clampedExtraMinutes)
            - elapsedMillis;
    }
}
