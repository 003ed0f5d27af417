/*
 * Enumerates the burn-after-reading timeouts, each holding its length in seconds, with EXIT_CHAT
 * at zero. getSliderProgress maps a duration onto 0..1 by dividing by the policy's 180-second
 * maximum.
 */
package com.chat.base.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BurnAfterReadingDuration {
    EXIT_CHAT(0),
    TEN_SECONDS(10),
    TWENTY_SECONDS(20),
    THIRTY_SECONDS(30),
    ONE_MINUTE(60),
    TWO_MINUTES(120),
    THREE_MINUTES(180);
    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int seconds;

    @NotNull
    public static EnumEntries<BurnAfterReadingDuration> getEntries() {
        return $ENTRIES;
    }

    private BurnAfterReadingDuration(int seconds) {
        this.seconds = seconds;
    }

    public final int getSeconds() {
        return this.seconds;
    }

    /**
     * For example, TWO_MINUTES gives 120 / 180 ≈ 0.667 and THREE_MINUTES gives exactly 1.
     */
    public final float getSliderProgress() {
        return ((float) this.seconds) / ((float) BurnAfterReadingDurationPolicy.MAX_SECONDS);
    }
}
