package wkim.compat;

import android.os.Build;

/**
 * Guard run before the notification-channel API is used: that API exists only from API 26.
 */
public final class ChannelApiGuard {

    /**
     * Throws UnsupportedOperationException on a platform without notification channels.
     */
    public static void verify() {
        if (Build.VERSION.SDK_INT < 26) {
            throw new UnsupportedOperationException("Notification channels need API 26, running " + Build.VERSION.SDK_INT);
        }
    }
}
