/*
 * Creates a NotificationChannel from an id, a display name and an importance level.
 */
package wkim.notifications;

import android.app.NotificationChannel;

public final class ChannelFactory {
    public static NotificationChannel createChannel(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }
}
