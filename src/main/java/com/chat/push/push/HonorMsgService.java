/*
 * Handles Honor push token refreshes. A non-empty token is first saved under the push_token
 * preference key, then registered along with the app's package name and the service-荣耀 source
 * label. Null or empty tokens are ignored.
 */
package com.chat.push.push;

import android.text.TextUtils;

import com.chat.base.base.BaseApp;
import com.chat.base.util.SPUtils;
import com.chat.base.utils.WKDeviceUtils;
import com.chat.push.task.DeviceTokenRegisterTaskManager;
import com.hihonor.push.sdk.HonorMessageService;

import org.jetbrains.annotations.Nullable;

public final class HonorMsgService extends HonorMessageService {

    @Override
    public void onNewToken(@Nullable String token) {
        if (!TextUtils.isEmpty(token)) {

            SPUtils.INSTANCE.putString("push_token",token);

            DeviceTokenRegisterTaskManager.registerDeviceToken(token, WKDeviceUtils.getInstance().getPackageName(BaseApp.Companion.getContext()), "service-荣耀");
        }
    }
}
