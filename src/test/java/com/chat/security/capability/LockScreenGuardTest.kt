/*
 * Checks that coming back to the foreground starts the lock-screen password screen only once the
 * user's lock delay has passed. The helper signs in a user with a lock password and a
 * lock_after_minute value, registers the guard and sends a background then a foreground
 * transition. It then moves the main looper clock on by 2 seconds.
 */
package com.chat.security.capability

import android.os.Looper
import com.chat.base.base.BaseApp
import com.chat.base.capability.lockscreenguard.LockScreenGuardCapabilityManager
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.util.UserSpUtils
import com.chat.security.ui.CheckLockScreenPwdActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LockScreenGuardTest {

    /**
     * Each call sets the token and user info again and registers again, so the two runs in the
     * test differ only in the delay.
     */
    private fun returnFromBackground(lockAfterMinute: Int) {
        UserSpUtils.setToken("t1")
        UserSpUtils.setUserInfo(UserInfoEntity().apply {
            uid = "u1"
            lock_screen_pwd = "digest"
            lock_after_minute = lockAfterMinute
        })
        LockScreenGuardCapabilityInitializer.register()
        LockScreenGuardCapabilityManager.onBackground()
        LockScreenGuardCapabilityManager.onForeground()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun comingBackAfterTheLockTimeAsksForTheLockScreenPassword() {
        returnFromBackground(lockAfterMinute = 5)
        // With a 5-minute delay and only 2 s away, no activity is started.
        assertNull(shadowOf(BaseApp.instance).nextStartedActivity)

        // A 0-minute delay makes any time in the background long enough.
        returnFromBackground(lockAfterMinute = 0)
        val started = shadowOf(BaseApp.instance).nextStartedActivity
        assertEquals(CheckLockScreenPwdActivity::class.java.name, started.component?.className)
    }
}
