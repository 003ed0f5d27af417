/*
 * Builds and posts notifications through NotificationManagerCompat. The three public methods
 * differ only in channel, priority and vibration, and each ends in post. post checks that
 * notifications are enabled and has ensureChannel create the channel on first use. It then wraps
 * the caller's Intent in a PendingIntent keyed by notifyId and posts under that same id, so
 * reusing an id replaces the earlier notification and its tap target.
 */
package com.chat.base.notifycation

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Posts the app's notifications: new messages and mentions on the message channel, incoming
 * calls on the call channel. A tap opens [Intent] given by the caller.
 */
object PushNotificationHelper {
    const val MESSAGE_CHANNEL_ID = "wk_new_msg_notification_v2"
    const val CALL_CHANNEL_ID = "wk_new_rtc_notification"

    /**
     * Vibration timing in milliseconds: wait 0, vibrate 200, pause 100, vibrate 200.
     */
    private val VIBRATE_PATTERN = longArrayOf(0, 200, 100, 200)

    fun notifyMessage(
        context: Context,
        contentIntent: Intent,
        notifyId: Int,
        title: String?,
        content: String?,
        shouldVibrate: Boolean,
    ) = post(context, MESSAGE_CHANNEL_ID, contentIntent, notifyId, title, content, shouldVibrate, NotificationCompat.PRIORITY_DEFAULT)

    /** A message that mentions the user: shown with high priority. */
    fun notifyMention(
        context: Context,
        contentIntent: Intent,
        notifyId: Int,
        title: String?,
        content: String?,
        shouldVibrate: Boolean,
    ) = post(context, MESSAGE_CHANNEL_ID, contentIntent, notifyId, title, content, shouldVibrate, NotificationCompat.PRIORITY_HIGH)

    /**
     * A call always vibrates and uses maximum priority on the call channel, which ensureChannel
     * creates with high importance.
     */
    fun notifyCall(context: Context, contentIntent: Intent, notifyId: Int, title: String?, content: String?) =
        post(context, CALL_CHANNEL_ID, contentIntent, notifyId, title, content, true, NotificationCompat.PRIORITY_MAX)

    private fun post(
        context: Context,
        channelId: String,
        contentIntent: Intent,
        notifyId: Int,
        title: String?,
        content: String?,
        shouldVibrate: Boolean,
        priority: Int,
    ) {
        val manager = NotificationManagerCompat.from(context)
        // Returns before any channel is created when the user has turned notifications off for the
        // app.
        if (!manager.areNotificationsEnabled()) return
        ensureChannel(context, channelId)
        // Changes the caller's own Intent: NEW_TASK lets it start an activity from a non-activity
        // context, and CLEAR_TOP clears the activities above an existing instance of the target.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Using notifyId as the request code gives each notification its own PendingIntent.
        // FLAG_UPDATE_CURRENT writes the new Intent's extras into an existing one for that id, and
        // FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notifyId,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title.orEmpty())
            .setContentText(content.orEmpty())
            .setAutoCancel(true)
            .setPriority(priority)
            .setContentIntent(pendingIntent)
        if (shouldVibrate) builder.setVibrate(VIBRATE_PATTERN)
        try {
            manager.notify(notifyId, builder.build())
        } catch (e: SecurityException) {
            // POST_NOTIFICATIONS not granted: nothing is shown
        }
    }

    private fun ensureChannel(context: Context, channelId: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left as it is, so changing importance or vibration here has no
        // effect where the channel was already created.
        if (manager.getNotificationChannel(channelId) != null) return
        val importance = if (channelId == CALL_CHANNEL_ID) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
        // The channel id doubles as its user-visible name.
        val channel = NotificationChannel(channelId, channelId, importance)
        // Only calls always ask to vibrate; a channel setting would also shake the message
        // notifications posted with shouldVibrate false.
        if (channelId == CALL_CHANNEL_ID) {
            channel.enableVibration(true)
            channel.vibrationPattern = VIBRATE_PATTERN
        }
        manager.createNotificationChannel(channel)
    }
}
