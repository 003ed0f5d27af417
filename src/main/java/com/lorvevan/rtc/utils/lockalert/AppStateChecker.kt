/*
 * Reports the app as foreground only when this process appears in ActivityManager's running
 * process list with importance IMPORTANCE_FOREGROUND; a missing service or process list gives
 * false.
 */
package com.lorvevan.rtc.utils.lockalert

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * 应用前后台判断：本进程在系统进程列表中的重要性为前台时，应用算在前台。
 */
object AppStateChecker {

    fun isAppInForeground(context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = activityManager.runningAppProcesses ?: return false
        val myPid = Process.myPid()
        return processes.any {
            it.pid == myPid &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
