/*
 * Handles Huawei HMS push token refreshes by the same path as the Honor service. The superclass
 * handler runs first. A non-empty token is then saved under push_token and registered with the
 * app's package name and the service-华为 label. Null or empty tokens stop after the superclass
 * call.
 */
package com.chat.push.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.chat.base.base.BaseApp;
import com.chat.base.util.SPUtils;
import com.chat.base.utils.WKDeviceUtils;
import com.chat.push.task.DeviceTokenRegisterTaskManager;
import com.huawei.hms.push.HmsMessageService;

import org.jetbrains.annotations.Nullable;

public final class HuaweiHmsMessageService extends HmsMessageService {
    public HuaweiHmsMessageService() {
    }

    @Override // com.huawei.hms.push.HmsMessageService
    public void onNewToken(@Nullable String token, @Nullable Bundle extras) {
        super.onNewToken(token, extras);
        if (!TextUtils.isEmpty(token)) {

            SPUtils.INSTANCE.putString("push_token",token);

            DeviceTokenRegisterTaskManager.registerDeviceToken(token, WKDeviceUtils.getInstance().getPackageName(BaseApp.Companion.getContext()), "service-华为");
        }
    }
}
