/*
 * Builds a settings intent for one notification channel or for the whole app, and starts it from
 * the given context.
 */
package com.chat.base.utils.systembar;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Opens the system notification settings: of one notification channel, or of the app.
 */
public class WKOSUtils {
    private WKOSUtils() {
    }

    public static void openChannelSetting(Context context, String channelId) {
        Intent intent;
        // A null or empty channel id opens the app-level notification settings.
        if (TextUtils.isEmpty(channelId)) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        }
        // Both screens need the package name to know which app to show.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets a non-activity context, such as an application context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
