/*
 * Holds one countdown split into days, hours, minutes and seconds, plus three kinds of value
 * derived once in the constructor: an expired flag, the largest non-zero unit and two-digit
 * strings for each part. ChatForbiddenCountdownPolicy builds it from a pair of timestamps. copy
 * and copy$default make changed versions, and each goes through the constructor again, so the
 * derived values match the new numbers. equals, hashCode and toString use only the five numeric
 * fields, because the other fields follow from them.
 */
package com.chat.uikit.view;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ChatForbiddenCountdown {
    @JvmField
    public static final int $stable = 0;
    /**
     * Total seconds left. The constructor takes the four parts below as given and does not check
     * them against this total.
     */
    private final long remainingSeconds;
    private final long days;
    private final long hours;
    private final long minutes;
    private final long seconds;
    private final boolean isExpired;
    @NotNull
    private final ChatForbiddenCountdownUnit largestUnit;
    @NotNull
    private final String paddedDays;
    @NotNull
    private final String paddedHours;
    @NotNull
    private final String paddedMinutes;
    @NotNull
    private final String paddedSeconds;

    public ChatForbiddenCountdown(long remainingSeconds, long days, long hours, long minutes, long seconds) {
        this.remainingSeconds = remainingSeconds;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        // Only an exact zero counts as expired. The policy clamps negative differences to zero, so
        // an end time already in the past gives true.
        this.isExpired = remainingSeconds == 0;
        // Picks the first non-zero part, starting from days. For 0 days, 1 hour, 1 minute and 40
        // seconds this is HOUR. When days, hours and minutes are all zero it is SECOND, even if
        // seconds is zero too.
        this.largestUnit = days > 0 ? ChatForbiddenCountdownUnit.DAY : hours > 0 ? ChatForbiddenCountdownUnit.HOUR : minutes > 0 ? ChatForbiddenCountdownUnit.MINUTE : ChatForbiddenCountdownUnit.SECOND;
        this.paddedDays = padTwoDigits(days);
        this.paddedHours = padTwoDigits(hours);
        this.paddedMinutes = padTwoDigits(minutes);
        this.paddedSeconds = padTwoDigits(seconds);
    }

    /**
     * Left-pads with '0' to at least two characters and never cuts longer values: 5 gives "05", 12
     * stays "12" and 123 stays "123".
     */
    public final String padTwoDigits(long value) {
        return StringsKt.padStart(String.valueOf(value), 2, '0');
    }

    public final long getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public final long getDays() {
        return this.days;
    }

    public final long getHours() {
        return this.hours;
    }

    public final long getMinutes() {
        return this.minutes;
    }

    public final long getSeconds() {
        return this.seconds;
    }

    /**
     * Returns the same field as getRemainingSeconds. Each of the Count getters below likewise
     * returns the same field as its plain getter.
     */
    public final long getRemainingSecondCount() {
        return this.remainingSeconds;
    }

    public final long getDayCount() {
        return this.days;
    }

    public final long getHourCount() {
        return this.hours;
    }

    public final long getMinuteCount() {
        return this.minutes;
    }

    public final long getSecondCount() {
        return this.seconds;
    }

    public final boolean isExpired() {
        return this.isExpired;
    }

    @NotNull
    public final ChatForbiddenCountdownUnit getLargestUnit() {
        return this.largestUnit;
    }

    @NotNull
    public final String getPaddedDays() {
        return this.paddedDays;
    }

    @NotNull
    public final String getPaddedHours() {
        return this.paddedHours;
    }

    @NotNull
    public final String getPaddedMinutes() {
        return this.paddedMinutes;
    }

    @NotNull
    public final String getPaddedSeconds() {
        return this.paddedSeconds;
    }

    @NotNull
    public final ChatForbiddenCountdown copy(long remainingSeconds, long days, long hours, long minutes, long seconds) {
        return new ChatForbiddenCountdown(remainingSeconds, days, hours, minutes, seconds);
    }

    /**
     * Supports Kotlin default arguments. Each set bit of the mask i (1, 2, 4, 8 and 16 for the
     * five parameters in order) replaces that argument with this instance's value, so a mask of 30
     * keeps every field except remainingSeconds. obj is not read.
     */
    public static ChatForbiddenCountdown copy$default(ChatForbiddenCountdown chatForbiddenCountdown, long remainingSeconds, long days, long hours, long minutes, long seconds, int i, Object obj) {
        if ((i & 1) != 0) {
            remainingSeconds = chatForbiddenCountdown.remainingSeconds;
        }
        if ((i & 2) != 0) {
            days = chatForbiddenCountdown.days;
        }
        if ((i & 4) != 0) {
            hours = chatForbiddenCountdown.hours;
        }
        if ((i & 8) != 0) {
            minutes = chatForbiddenCountdown.minutes;
        }
        if ((i & 16) != 0) {
            seconds = chatForbiddenCountdown.seconds;
        }
        return chatForbiddenCountdown.copy(remainingSeconds, days, hours, minutes, seconds);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatForbiddenCountdown)) {
            return false;
        }
        ChatForbiddenCountdown chatForbiddenCountdown = (ChatForbiddenCountdown) o;
        if (this.remainingSeconds != chatForbiddenCountdown.remainingSeconds) {
            return false;
        }
        if (this.days != chatForbiddenCountdown.days) {
            return false;
        }
        if (this.hours != chatForbiddenCountdown.hours) {
            return false;
        }
        if (this.minutes != chatForbiddenCountdown.minutes) {
            return false;
        }
        return this.seconds == chatForbiddenCountdown.seconds;
    }

    @Override
    public int hashCode() {
        // Folds the five fields with a multiplier of 31, in the same order that equals compares
        // them, so objects that are equal get the same hash.
        return (((((((Long.hashCode(this.remainingSeconds) * 31) + Long.hashCode(this.days)) * 31) + Long.hashCode(this.hours)) * 31) + Long.hashCode(this.minutes)) * 31) + Long.hashCode(this.seconds);
    }

    @Override
    @NotNull
    public String toString() {
        return "ChatForbiddenCountdown(remainingSeconds=" + this.remainingSeconds + ", days=" + this.days + ", hours=" + this.hours + ", minutes=" + this.minutes + ", seconds=" + this.seconds + ')';
    }
}
