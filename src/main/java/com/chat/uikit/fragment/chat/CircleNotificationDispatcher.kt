package com.chat.uikit.fragment.chat

import android.app.Activity
import com.chat.base.util.UserSpUtils

/**
 * Circle (moments) notifications reach the conversation list only while the user's circle push
 * setting is on and the host screen is alive.
 */
object CircleNotificationDispatcher {
    fun dispatch(activity: Activity, notify: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (UserSpUtils.getUserInfo()?.setting?.circle_push == 0) return
        notify()
    }
}
