package com.chat.base.notify

import android.app.NotificationManager
import android.content.Context
import com.chat.base.base.BaseApp

/**
 * Notification settings shared by the notify helpers: the system notification manager used to
 * create channels and post notifications.
 */
class Notify private constructor() {

    class NotifyConfig(context: Context) {
        val notificationManager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    companion object {
        val defaultConfig: NotifyConfig by lazy { NotifyConfig(BaseApp.context) }
    }
}
