/*
 * Clears the app's badge notification. updateBadge forwards to cancelBadge, which cancels the
 * notification with id 0 through the system NotificationManager. Any exception, including a failed
 * cast of the service, is printed rather than thrown.
 */
package com.chat.push;

import android.app.NotificationManager;
import android.content.Context;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 应用角标工具类
 */
public final class BadgeUtils {
    @NotNull
    public static final BadgeUtils INSTANCE = new BadgeUtils();

    private static final int BADGE_NOTIFICATION_ID = 0;

    @JvmStatic
    public static final void updateBadge(@NotNull Context context, int count) {
        cancelBadge(context);
    }

    @JvmStatic
    public static final void cancelBadge(@NotNull Context context) {
        try {
            Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
            ((NotificationManager) systemService).cancel(BADGE_NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
