/*
 * Immutable value holding two show flags and two day counts, with equals, hashCode and toString
 * built from all four fields. copy$default and copyState build a new instance instead of changing
 * this one. The getters and component methods only read fields, and each day count has two getters
 * that return the same field.
 */
package com.chat.uikit.security;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class UChatRewardUiState {
    @JvmField
    public static final int $stable = 0;
    private final boolean showBindPhone;
    private final boolean showFreeTrial;
    private final int bindPhoneDays;
    private final int freeTrialDays;

    /**
     * Each set mask bit keeps the current value: 1 keeps showBindPhone, 2 keeps showFreeTrial, 4
     * keeps bindPhoneDays and 8 keeps freeTrialDays. For mask 5, the result keeps both bind-phone
     * values and takes the passed free-trial ones; marker is not read.
     */
    public static UChatRewardUiState copy$default(UChatRewardUiState uChatRewardUiState, boolean showBindPhone, boolean showFreeTrial, int bindPhoneDays, int freeTrialDays, int mask, Object marker) {
        if ((mask & 1) != 0) {
            showBindPhone = uChatRewardUiState.showBindPhone;
        }
        if ((mask & 2) != 0) {
            showFreeTrial = uChatRewardUiState.showFreeTrial;
        }
        if ((mask & 4) != 0) {
            bindPhoneDays = uChatRewardUiState.bindPhoneDays;
        }
        if ((mask & 8) != 0) {
            freeTrialDays = uChatRewardUiState.freeTrialDays;
        }
        return uChatRewardUiState.copyState(showBindPhone, showFreeTrial, bindPhoneDays, freeTrialDays);
    }

    public final int getBindPhoneDays() {
        return this.bindPhoneDays;
    }

    public final int getFreeTrialDays() {
        return this.freeTrialDays;
    }

    /**
     * component1 and component2 return the two flags in declaration order, which allows positional
     * destructuring of the first two fields.
     */
    public final boolean component1() {
        return this.showBindPhone;
    }

    public final boolean component2() {
        return this.showFreeTrial;
    }

    @NotNull
    public final UChatRewardUiState copyState(boolean showBindPhone, boolean showFreeTrial, int bindPhoneDays, int freeTrialDays) {
        return new UChatRewardUiState(showBindPhone, showFreeTrial, bindPhoneDays, freeTrialDays);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity returns early; otherwise the other object must be a UChatRewardUiState with all
        // four fields equal.
        if (this == other) {
            return true;
        }
        if (!(other instanceof UChatRewardUiState)) {
            return false;
        }
        UChatRewardUiState uChatRewardUiState = (UChatRewardUiState) other;
        if (this.showBindPhone != uChatRewardUiState.showBindPhone || this.showFreeTrial != uChatRewardUiState.showFreeTrial || this.bindPhoneDays != uChatRewardUiState.bindPhoneDays || this.freeTrialDays != uChatRewardUiState.freeTrialDays) {
            return false;
        }
        return true;
    }

    public final int getBindPhoneDaysValue() {
        return this.bindPhoneDays;
    }

    public final int getFreeTrialDaysValue() {
        return this.freeTrialDays;
    }

    @Override
    public int hashCode() {
        // Folds the four field hashes with multiplier 31 in declaration order, using the same
        // fields equals compares, so equal states hash alike.
        return (((((Boolean.hashCode(this.showBindPhone) * 31) + Boolean.hashCode(this.showFreeTrial)) * 31) + Integer.hashCode(this.bindPhoneDays)) * 31) + Integer.hashCode(this.freeTrialDays);
    }

    public final boolean getShowBindPhoneValue() {
        return this.showBindPhone;
    }

    public final boolean getShowFreeTrialValue() {
        return this.showFreeTrial;
    }

    @Override
    @NotNull
    public String toString() {
        return "UChatRewardUiState(showBindPhone=" + this.showBindPhone + ", showFreeTrial=" + this.showFreeTrial + ", bindPhoneDays=" + this.bindPhoneDays + ", freeTrialDays=" + this.freeTrialDays + ")";
    }

    /**
     * No range checks happen here, so values are stored as given; UChatRewardUiPolicy clamps day
     * counts at 0 before it constructs a state.
     */
    public UChatRewardUiState(boolean showBindPhone, boolean showFreeTrial, int bindPhoneDays, int freeTrialDays) {
        this.showBindPhone = showBindPhone;
        this.showFreeTrial = showFreeTrial;
        this.bindPhoneDays = bindPhoneDays;
        this.freeTrialDays = freeTrialDays;
    }
}
