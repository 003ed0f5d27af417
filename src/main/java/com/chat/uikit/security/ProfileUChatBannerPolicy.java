/*
 * Stateless singleton holding pure boolean checks; shouldShowBanner builds on isEnabledNotHidden.
 */
package com.chat.uikit.security;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ProfileUChatBannerPolicy {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final ProfileUChatBannerPolicy INSTANCE = new ProfileUChatBannerPolicy();

    private ProfileUChatBannerPolicy() {
    }

    public final boolean isAllZero(int cnVerify, int usVerify, int usVerifyPassed) {
        return cnVerify == 0 && usVerify == 0 && usVerifyPassed == 0;
    }

    public final boolean isEnabledNotHidden(boolean finalChatEnabled, boolean bannerHidden) {
        return finalChatEnabled && !bannerHidden;
    }

    /**
     * True only when verifyCta is set, time is strictly below limitTime, and chat is not both
     * enabled and unhidden. For example, chatEnabled true with bannerHidden false returns false,
     * while bannerHidden true with verifyCta true, time 5 and limitTime 10 returns true.
     */
    public final boolean shouldShowBanner(boolean verifyCta, long time, long limitTime, boolean chatEnabled, boolean bannerHidden) {
        return !isEnabledNotHidden(chatEnabled, bannerHidden) && verifyCta && time < limitTime;
    }
}
