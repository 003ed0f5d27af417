/*
 * Reacts to app foreground and background transitions by adjusting the websocket connection, UI
 * foreground state, message badge and lock-screen guard. Going to the background passes 600000 ms
 * to the connection manager and starts a 600-second coroutine countdown. Returning to the
 * foreground cancels that job, so stopKeepAlive runs only if the app stays in the background for
 * the whole countdown. Foreground reconnection and the switch event require a stored token, while
 * background handling runs whether or not a user is logged in.
 */
package com.solsario.faychat.startup

import android.text.TextUtils
import com.chat.base.capability.lockscreenguard.LockScreenGuardCapabilityManager
import com.chat.base.lifecycle.ForegroundReentryGuard
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.uikit.state.UIKitForegroundState
import com.chat.uikit.state.UIKitMessageBadgeState
import com.solsario.faychat.AppFrontBackHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import timber.log.Timber

class AppForegroundCoordinator(
    private val context: StartupContext,
) {
    private val helper = AppFrontBackHelper()
    private var keepAliveJob: Job? = null
    /**
     * Remaining seconds, reset on each background entry and decremented by the countdown coroutine
     * on Dispatchers.Default.
     */
    private var countdownDisconnect = COUNTDOWN_TIME_SECONDS

    fun registerAppStatusListener() {
        helper.register(context.application, object : AppFrontBackHelper.OnAppStatusListener {
            override fun onFront() {
                WKLoggerUtils.getInstance().d(TAG, "回到前台")
                UIKitForegroundState.onForeground()
                // Cancelled first so a countdown still in flight cannot end the keep-alive after
                // the user has returned.
                keepAliveJob?.cancel()
                if (!TextUtils.isEmpty(UserSpUtils.getToken())) {
                    if (ForegroundReentryGuard.isForegroundReentryCheckEnabled()) {
                        LockScreenGuardCapabilityManager.onForeground()
                    }
                    WsConnectionManager.getInstance().onAppForeground()
                    WKLoggerUtils.getInstance().d(TAG, "回到前台，已登陆")
                    LiveEventBus.get<Boolean>("应用前后台切换").post(true)
                }
            }

            override fun onBack() {
                UIKitForegroundState.onBackground()
                WsConnectionManager.getInstance().onAppBackground(600000L)
                startKeepAliveCountdown()
                // Posted even without a token, unlike the true event, which is posted only when
                // logged in.
                LiveEventBus.get<Boolean>("应用前后台切换").post(false)

                // The activity is looked up by name and finished whenever the app goes to the
                // background.
                val shareActivity = ActManagerUtils.getInstance().getActivityByName("ShareActivity")
                if (shareActivity != null) {
                    Timber.d("TSApplication onBack - 发现 ShareActivity，调用 finish()")
                    shareActivity.finish()
                } else {
                    Timber.d("TSApplication onBack - 未发现 ShareActivity")
                }

                WKLoggerUtils.getInstance().d(TAG, "回到后台")
                WKLoggerUtils.getInstance().flushCacheLog()
                UIKitMessageBadgeState.updateBadge()
                LockScreenGuardCapabilityManager.onBackground()
            }
        })
    }

    // Counts down once per second in the background; when it reaches zero the keep-alive is stopped.
    private fun startKeepAliveCountdown() {
        // Resetting the counter before cancelling and relaunching means repeated onBack calls
        // restart the full 600 seconds instead of running two countdowns.
        countdownDisconnect = COUNTDOWN_TIME_SECONDS
        keepAliveJob?.cancel()
        WKLoggerUtils.getInstance().d(
            TAG,
            "event=background_keep_alive_started timeoutSeconds=$countdownDisconnect",
        )
        keepAliveJob = context.applicationScope.launch(Dispatchers.Default) {
            // The loop runs 600 one-second steps, about 10 minutes, which matches the 600000 ms
            // given on background entry. Because cancel() interrupts delay, a cancelled job never
            // reaches stopKeepAlive.
            while (countdownDisconnect > 0) {
                delay(1000.milliseconds)
                countdownDisconnect--
            }
            stopKeepAlive()
        }
    }

    private fun stopKeepAlive() {
        // The badge is refreshed again here, once the background window has run out.
        UIKitMessageBadgeState.updateBadge()
        WsConnectionManager.getInstance().stopBackgroundKeepAlive()
        WKLoggerUtils.getInstance().d(
            TAG,
            "event=background_keep_alive_finished action=disconnect",
        )
    }

    companion object {
        private const val TAG = "AppForegroundCoordinator"
        private const val COUNTDOWN_TIME_SECONDS = 600
    }
}
