/*
 * Shows the lock-screen password screen when the app comes back to the foreground after a long
 * enough stay in the background. onBackground stores the current time in seconds under a
 * shared-preferences key. onForeground schedules checkLockScreen on the main looper one second
 * later, and that check compares the stored stamp with the current time.
 */
package com.chat.security.capability

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.chat.base.base.BaseApp
import com.chat.base.capability.lockscreenguard.LockScreenGuardCapability
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.security.ui.CheckLockScreenPwdActivity

/**
 * UIKit 锁屏守卫能力实现：进入后台时记录时间，回到前台后按锁屏时长调用现有密码校验界面。
 */
class UIKitLockScreenGuardCapability : LockScreenGuardCapability {
    private val handler = Handler(Looper.getMainLooper())

    private val checkRunnable = Runnable {
        checkLockScreen()
    }

    override fun onBackground() {
        SPUtils.putLong("lock_start_time", WKTimeUtils.getInstance().currentSeconds)
    }

    override fun onForeground() {
        // Dropping any pending check first means quick repeated foreground events leave only one
        // scheduled check.
        handler.removeCallbacks(checkRunnable)
        handler.postDelayed(checkRunnable, CHECK_DELAY_MS)
    }

    private fun checkLockScreen() {
        val lastTime = SPUtils.getLong("lock_start_time")
        val currentTime = WKTimeUtils.getInstance().currentSeconds
        val userInfo = UserSpUtils.getUserInfo()
        // Both sides are in seconds: with lock_after_minute 5 the gap must be at least 300
        // seconds, and with 0 any gap locks.
        val isNeedLock = (currentTime - lastTime) >= (userInfo.lock_after_minute * 60)
        val isTop = ActManagerUtils.getInstance()
            .isActivityTop(CheckLockScreenPwdActivity::class.java.name, BaseApp.context)

        // Locks only when a lock password and a login token both exist and the password screen is
        // not already on top.
        if (!TextUtils.isEmpty(userInfo.lock_screen_pwd) && isNeedLock && !isTop &&
            !TextUtils.isEmpty(UserSpUtils.getToken())
        ) {
            BaseApp.context.startActivity(
                Intent(BaseApp.context, CheckLockScreenPwdActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
        }
    }

    private companion object {
        const val CHECK_DELAY_MS = 1000L
    }
}
