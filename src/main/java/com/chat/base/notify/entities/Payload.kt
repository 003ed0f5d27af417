package com.chat.base.notify.entities

import android.app.Notification
import android.media.RingtoneManager
import android.net.Uri

/**
 * What a notification is made of; [Alerts] describes the channel it is posted on.
 */
class Payload {

    /**
     * A notification channel: its key, name and description, importance (stored as an offset from
     * the default, 0 = default), lock-screen visibility, light colour (0 = none), vibration
     * pattern (empty = none), sound and badge.
     */
    data class Alerts(
        val channelKey: String = "application_notification",
        val channelName: String = "Application notifications.",
        val channelDescription: String = "General application notifications.",
        val channelImportance: Int = 0,
        val lockScreenVisibility: Int = Notification.VISIBILITY_PRIVATE,
        val lightColor: Int = 0,
        val vibrationPattern: List<Long> = emptyList(),
        val sound: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
        val showBadge: Boolean = true,
    )
}
