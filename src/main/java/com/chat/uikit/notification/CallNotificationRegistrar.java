/*
 * Listens on the NOTIFY_CALL event channel for call notification data and shows a call
 * notification that opens HomeActivity. A single shared instance is reached through getInstance.
 * Calling observeCallNotifications registers the listener the first time only.
 */
package com.chat.uikit.notification;

import android.content.Intent;

import com.chat.base.base.BaseApp;
import com.chat.base.entiry.NotifySwitch;
import com.chat.base.entiry.UserInfoSetting;
import com.chat.base.notifycation.PushNotificationHelper;
import com.chat.base.util.UserSpUtils;
import com.chat.uikit.HomeActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorvevan.rtc.session.RTCNotificationData;

import timber.log.Timber;

public final class CallNotificationRegistrar {
    private boolean isRegistered = false;

    public CallNotificationRegistrar() { }
    public static CallNotificationRegistrar getInstance() {
        return Holder.getInstance();
    }
    public static class Holder {
        private final static CallNotificationRegistrar INSTANCE = new CallNotificationRegistrar();
        public static CallNotificationRegistrar getInstance() {
            return INSTANCE;
        }
    }
    /**
     * The method is synchronized and checks the flag first, so concurrent or repeated calls attach
     * only one observer. observeForever is not tied to any lifecycle, and this code never removes
     * the observer.
     */
    public synchronized void observeCallNotifications() {
        if (isRegistered) return;
        isRegistered = true;
        LiveEventBus.get("NOTIFY_CALL", RTCNotificationData.class)
                .observeForever(data -> {
                    UserInfoSetting setting = UserSpUtils.INSTANCE.getUserInfo().setting;
                    // Skips the notification when the user's new-message notice setting equals
                    // NotifySwitch.OFF. The sound and vibration flags are only logged here.
                    if (setting.new_msg_notice == NotifySwitch.OFF.getValue()) return;
                    Timber.e("收到新消息通知，是否开启声音：%s，是否开启震动：%s", setting.voice_on, setting.shock_on);
                    Intent intent = new Intent(BaseApp.getContext(), HomeActivity.class);
                    PushNotificationHelper.INSTANCE.notifyCall(BaseApp.getContext(), intent, 1, data.getTitle(), data.getText());
                });
    }
}
