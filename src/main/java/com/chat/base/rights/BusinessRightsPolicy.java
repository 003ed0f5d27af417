/*
 * Chooses the user's rights tier from business_rights and returns that tier's video duration
 * limit, never below zero.
 */
package com.chat.base.rights;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.global.WKAPPConfig;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 业务权益策略：基于后台 business_rights 配置计算最终权益值。
 */
@StabilityInferred(parameters = 1)
public final class BusinessRightsPolicy {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final BusinessRightsPolicy INSTANCE = new BusinessRightsPolicy();

    private BusinessRightsPolicy() {
    }

    @Nullable
    public final Integer maxVideoDurationSeconds(
            @NotNull WKAPPConfig.BusinessRights rights,
            int vipLevel,
            int verified,
            @Nullable Integer legacyMax
    ) {
        WKAPPConfig.UserRights userRights;
        // VIP outranks verification: level 3 with verified 1 picks vip_user; only verified exactly
        // 1 picks verify_user.
        if (vipLevel > 0) {
            userRights = rights.vip_user;
        } else if (verified == 1) {
            userRights = rights.verify_user;
        } else {
            userRights = rights.un_verify_user;
        }
        // A missing tier returns legacyMax unchanged; a configured -5 becomes 0.
        return userRights == null ? legacyMax : Math.max(userRights.max_video_duration, 0);
    }
}
