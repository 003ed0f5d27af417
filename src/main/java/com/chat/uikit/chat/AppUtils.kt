package com.chat.uikit.chat

import android.app.ActivityManager
import android.content.Context

/** Process-state helpers of the chat screen. */
object AppUtils {
    /** Whether this app's process is the one the user sees. */
    fun isAppOnForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = activityManager.runningAppProcesses ?: return false
        return processes.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
