/*
 * Creates a Notification.Builder bound to a context and a channel id; this constructor exists from
 * Android API level 26.
 */
package wkim.notification;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilderFactory {
  public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
    return new Notification.Builder(context, channelId);
  }
}
