/*
 * Holds an immutable lock timeout choice: a number of minutes paired with the string resource for
 * its label. Equality, hashing and toString all use both fields, so two options match only when
 * minutes and label both agree.
 */
package com.chat.security.ui;

import androidx.annotation.StringRes;
import androidx.compose.runtime.Immutable;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Immutable
public final class LockTimeOption {
    @JvmField
    public static final int $stable = 0;
    @StringRes
    private final int labelRes;
    private final int minutes;

    public LockTimeOption(int minutes, @StringRes int labelRes) {
        this.minutes = minutes;
        this.labelRes = labelRes;
    }

    /**
     * Keeps the existing field for each set bit: bit 1 keeps minutes and bit 2 keeps labelRes. For
     * example, mask 3 yields a new option equal to the original.
     */
    public static LockTimeOption copy$default(LockTimeOption option, int minutes, int labelRes, int mask, Object o) {
        if ((mask & 1) != 0) minutes = option.minutes;
        if ((mask & 2) != 0) labelRes = option.labelRes;
        return option.copy(minutes, labelRes);
    }

    @Override
    @NotNull
    public String toString() {
        return "LockTimeOption(minutes=" + this.minutes + ", labelRes=" + this.labelRes + ")";
    }

    @Override
    public int hashCode() {
        // Combines both fields as minutes times 31 plus labelRes; for example, 5 minutes with
        // label 0 hashes to 155, which stays consistent with equals.
        return Integer.hashCode(this.minutes) * 31 + Integer.hashCode(this.labelRes);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof LockTimeOption)) return false;
        LockTimeOption that = (LockTimeOption) other;
        return this.minutes == that.minutes && this.labelRes == that.labelRes;
    }

    public final int component1() {
        return this.minutes;
    }

    public final int component2() {
        return this.labelRes;
    }

    public final int getMinutes() {
        return this.minutes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }

    @NotNull
    public final LockTimeOption copy(int minutes, @StringRes int labelRes) {
        return new LockTimeOption(minutes, labelRes);
    }
}
