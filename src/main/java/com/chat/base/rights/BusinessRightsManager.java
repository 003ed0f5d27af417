/*
 * Combines the app config's business_rights with the current user's data to answer rights
 * questions from Java. The user's VIP level and verification come from the locally stored channel
 * for the logged-in uid and from the cached login info. These go to BusinessRightsPolicy, and
 * maxVideoDurationSeconds falls back to the legacy limit whenever the policy yields no value.
 */
package com.chat.base.rights;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository;
import com.chat.api.entity.chanel.WKChannel;
import com.chat.base.global.WKAPPConfig;
import com.chat.base.global.WKConfig;
import com.chat.base.util.UserSpUtils;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 业务权益入口：负责拼装“当前用户 + 后台权益配置”，对外暴露 Java 侧可直接调用的能力。
 */
@StabilityInferred(parameters = 1)
public final class BusinessRightsManager {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final BusinessRightsManager INSTANCE = new BusinessRightsManager();
    /**
     * Used whenever business_rights is absent or lacks the user's tier.
     */
    public static final int LEGACY_MAX_VIDEO_DURATION_SECONDS = 1000;

    private BusinessRightsManager() {
    }

    @JvmStatic
    @Nullable
    public static WKAPPConfig.VerifyUserRights verifyUserRights() {
        WKAPPConfig.BusinessRights rights = WKConfig.getInstance().getAppConfig().business_rights;
        // Null when the config has no business_rights block.
        return rights == null ? null : rights.verify_user;
    }

    @JvmStatic
    public static int maxVideoDurationSeconds() {
        Integer maxDuration = currentUserMaxVideoDurationSecondsOrNull();
        return maxDuration == null ? LEGACY_MAX_VIDEO_DURATION_SECONDS : maxDuration;
    }

    @JvmStatic
    @Nullable
    public static Integer currentUserMaxVideoDurationSecondsOrNull() {
        WKAPPConfig.BusinessRights rights = WKConfig.getInstance().getAppConfig().business_rights;
        if (rights == null) {
            return null;
        }
        WKChannel channel = currentUserChannel();
        int userVipFromLogin = UserSpUtils.INSTANCE.getUserInfo().vip;
        int channelVipLevel = channel == null ? 0 : channel.getVipValue();
        // The higher of the two sources wins, e.g. channel VIP 0 and login VIP 2 give level 2.
        int vipLevel = Math.max(channelVipLevel, userVipFromLogin);
        int verified = channel == null ? 0 : channel.getVerified();
        // Passing null as legacyMax makes a missing tier return null, so maxVideoDurationSeconds
        // then returns 1000.
        return BusinessRightsPolicy.INSTANCE.maxVideoDurationSeconds(rights, vipLevel, verified, null);
    }

    @JvmStatic
    @Nullable
    public static WKChannel currentUserChannel() {
        String uid = UserSpUtils.INSTANCE.getUid();
        // A blank uid gives null, so VIP comes only from login info and verified is 0.
        if (StringsKt.isBlank(uid)) {
            return null;
        }
        return ChannelRepository.getChannel(uid, (byte) 1);
    }
}
