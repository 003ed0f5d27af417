/*
 * Turns vendor push on or off for the device's ROM. enablePush and disablePush pick at most one
 * vendor, checking EMUI, then MIUI, then Magic, and require the brand policy to allow that vendor
 * before calling its setter. Each setter calls the vendor SDK directly and keeps no state of its
 * own.
 */
package com.chat.push.task;

import android.content.Context;

import com.chat.base.brand.BrandRuntime;
import com.chat.base.brand.PushProviderPolicy;
import com.chat.push.OsUtils;
import com.chat.push.PushClientConfig;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.push.HmsMessaging;
import com.xiaomi.mipush.sdk.MiPushClient;

import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class PushPlatformManager {
    @NotNull
    public static final PushPlatformManager INSTANCE = new PushPlatformManager();

    @JvmStatic
    public static void enablePush(@NotNull Context context) {
        PushProviderPolicy pushPolicy = BrandRuntime.INSTANCE.current().getPush();
        // The else-if chain acts on one vendor at most. For example, on EMUI with Huawei disabled
        // the chain moves on to the MIUI check, and if no branch matches, nothing happens.
        if (OsUtils.isEmui() && pushPolicy.getHuaweiEnabled()) {
            setHuaweiAutoInitEnabled(true, context);
        } else if (OsUtils.isMiui() && pushPolicy.getXiaomiEnabled()) {
            setXiaomiPushEnabled(context, true);
        } else if (OsUtils.isMagic() && pushPolicy.getHonorEnabled()) {
            setHonorPushEnabled(context, true);
        }
    }

    @JvmStatic
    public static void disablePush(@NotNull Context context) {
        PushProviderPolicy pushPolicy = BrandRuntime.INSTANCE.current().getPush();
        if (OsUtils.isEmui() && pushPolicy.getHuaweiEnabled()) {
            setHuaweiAutoInitEnabled(false, context);
        } else if (OsUtils.isMiui() && pushPolicy.getXiaomiEnabled()) {
            setXiaomiPushEnabled(context, false);
        } else if (OsUtils.isMagic() && pushPolicy.getHonorEnabled()) {
            setHonorPushEnabled(context, false);
        }
    }

    @JvmStatic
    public static void setXiaomiPushEnabled(@NotNull Context context, boolean enabled) {
        // Disabling unregisters at once and needs no app credentials.
        if (!enabled) {
            MiPushClient.unregisterPush(context);
            return;
        }
        PushClientConfig config = PushClientConfig.Companion.createFromContext(context);
        // Registration is skipped without notice when either the Xiaomi app ID or the key read
        // from PushClientConfig is blank, for example whitespace only.
        if (StringsKt.isBlank(config.getXiaomiAppId()) || StringsKt.isBlank(config.getXiaomiAppKey())) {
            return;
        }
        MiPushClient.registerPush(context, config.getXiaomiAppId(), config.getXiaomiAppKey());
    }

    @JvmStatic
    public static void setHuaweiAutoInitEnabled(boolean enabled, @NotNull Context context) {
        // Huawei is switched only through auto-init; no token is requested or deleted here.
        HmsMessaging.getInstance(context).setAutoInitEnabled(enabled);
    }

    @JvmStatic
    public static void setHonorPushEnabled(@NotNull Context context, boolean enabled) {
        HonorPushClient honorPushClient = HonorPushClient.getInstance();
        // Nothing happens when checkSupportHonorPush(context) returns false.
        if (!honorPushClient.checkSupportHonorPush(context)) {
            return;
        }
        if (enabled) {
            honorPushClient.init(context, true);
        } else {
            // Disabling deletes the Honor push token; both callbacks are empty, so neither success
            // nor failure reaches the caller.
            honorPushClient.deletePushToken(new HonorPushCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                }
            });
        }
    }
}
