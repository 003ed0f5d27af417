/*
 * Converts between slider positions, raw seconds and BurnAfterReadingDuration values.
 * fromSliderProgress scales progress to seconds and snaps to the nearest option, using the
 * midpoints between neighbouring durations as cutoffs. fromSeconds needs an exact match and
 * returns null otherwise.
 */
package com.chat.base.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Iterator;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class BurnAfterReadingDurationPolicy {
    @JvmField
    public static final int $stable = 0;
    public static final int MAX_SECONDS = 180;
    @NotNull
    public static final BurnAfterReadingDurationPolicy INSTANCE = new BurnAfterReadingDurationPolicy();

    private BurnAfterReadingDurationPolicy() {
    }

    @NotNull
    public static BurnAfterReadingDuration fromSliderProgress(float progress) {
        // 180 here equals MAX_SECONDS. For progress 0.4, f = 72, which passes the 45 check and
        // returns ONE_MINUTE at the 90 check. Negative progress falls into EXIT_CHAT.
        float f = progress * 180.0f;
        if (f < 5.0f) {
            return BurnAfterReadingDuration.EXIT_CHAT;
        }
        if (f <= 15.0f) {
            return BurnAfterReadingDuration.TEN_SECONDS;
        }
        if (f <= 25.0f) {
            return BurnAfterReadingDuration.TWENTY_SECONDS;
        }
        if (f <= 45.0f) {
            return BurnAfterReadingDuration.THIRTY_SECONDS;
        }
        if (f <= 90.0f) {
            return BurnAfterReadingDuration.ONE_MINUTE;
        }
        if (f <= 150.0f) {
            return BurnAfterReadingDuration.TWO_MINUTES;
        }
        // Anything past 150 lands here, including progress above 1.
        return BurnAfterReadingDuration.THREE_MINUTES;
    }

    @Nullable
    public static BurnAfterReadingDuration fromSeconds(int seconds) {
        Object next;
        // This is a linear scan in declaration order. Since every entry has distinct seconds, at
        // most one matches; for example, 45 matches none and yields null.
        Iterator<BurnAfterReadingDuration> it = BurnAfterReadingDuration.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((BurnAfterReadingDuration) next).getSeconds() == seconds) {
                break;
            }
        }
        return (BurnAfterReadingDuration) next;
    }
}
