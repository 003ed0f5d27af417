package com.solsario.faychat.startup

import android.app.Application
import com.chat.push.runtime.PushRuntimeInitializer

/**
 * Creates the default message notification channel at startup, so notifications posted before
 * any login (or after a restart while logged in) have their channel.
 */
object NotificationChannelInitializer {
    fun initialize(application: Application) {
        PushRuntimeInitializer.createDefaultChannel(application)
    }
}
