/*
 * Turns a channel and optional verify rights into a UChatRewardUiState, falling back to the
 * WKAPPConfig defaults when rights is null.
 */
package com.chat.uikit.security;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.base.global.WKAPPConfig;

import kotlin.jvm.JvmField;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class UChatRewardUiPolicy {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final UChatRewardUiPolicy INSTANCE = new UChatRewardUiPolicy();

    private UChatRewardUiPolicy() {
    }

    @NotNull
    public final UChatRewardUiState createUiState(@Nullable WKChannel channel, @Nullable WKAPPConfig.VerifyUserRights rights) {
        WKAPPConfig.VerifyUserRights defaultVerifyUserRights = WKAPPConfig.defaultVerifyUserRights();
        int cnPhoneBindDays = rights != null ? rights.cn_phone_bind_days : defaultVerifyUserRights.cn_phone_bind_days;
        int freeTrialDays = rights != null ? rights.free_trial_days : defaultVerifyUserRights.free_trial_days;
        // A flag is set only when the channel exists, its rewarded value is 0 and the matching day
        // count is positive. Day counts are clamped at 0, so -3 becomes 0, and a null channel
        // still carries the day counts.
        return new UChatRewardUiState(channel != null && channel.getVerifyRewarded() == 0 && cnPhoneBindDays > 0, channel != null && channel.getTrialRewarded() == 0 && freeTrialDays > 0, RangesKt.coerceAtLeast(cnPhoneBindDays, 0), RangesKt.coerceAtLeast(freeTrialDays, 0));
    }
}
