/*
 * Shows a portrait-only Compose screen that counts up the seconds since it opened and closes
 * itself once the network-state flow yields a value that passes its check. onCreate styles the
 * system bars from the dark-mode status, registers the activity, sets the content, and then starts
 * two coroutines. The counter is Compose state, so each tick recomposes the screen. Both opening
 * and closing play slide animations.
 */
package com.chat.security.ui

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.base.ui.Theme
import com.chat.base.util.NetworkUtil
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.security.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DisconnectScreenSaverActivity : AppCompatActivity() {
    /**
     * Compose state, so each write from the timer loop recomposes the screen. It starts at 0 on
     * every creation.
     */
    private var elapsedSeconds by mutableLongStateOf(0L)

    @Composable
    private fun renderThemedScreen(
        darkModeStatus: Boolean,
        activity: DisconnectScreenSaverActivity,
    ) {
        WKSecurityComposeTheme(darkModeStatus) {
            disconnectScreenSaverScreen(
                activity.elapsedSeconds,
            )
        }
    }

    private fun observeElapsedTime() {
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the count.
        val startedAtMillis = SystemClock.elapsedRealtime()
        // Runs until lifecycleScope is cancelled on destroy, including while the activity is
        // stopped.
        lifecycleScope.launch {
            while (isActive) {
                // Recomputed from the start time rather than incremented, so delay drift does not
                // accumulate. For example, 2,500 ms elapsed gives 2 through integer division.
                elapsedSeconds = (SystemClock.elapsedRealtime() - startedAtMillis) / 1_000L
                delay(1_000L)
            }
        }
    }

    private fun observeNetworkState() {
        lifecycleScope.launch {
            // Collects only while STARTED and resubscribes each time the activity returns to the
            // foreground.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkUtil.networkStateFlow(this@DisconnectScreenSaverActivity).collect { isConnected ->
                    if (DisconnectScreenSaverActivityKt.passBoolean(isConnected)) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Overridden so every exit, including the network-triggered one, plays the slide-out
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        val darkModeStatus = Theme.getDarkModeStatus(this)
        val statusBarStyle = if (darkModeStatus) {
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
        }
        val navigationBarStyle = if (darkModeStatus) {
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
        }
        // Both bars are transparent, and their icon style follows the dark-mode status read once
        // at creation.
        enableEdgeToEdge(
            statusBarStyle = statusBarStyle,
            navigationBarStyle = navigationBarStyle,
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        setContent {
            renderThemedScreen(darkModeStatus = darkModeStatus, activity = this)
        }
        observeElapsedTime()
        observeNetworkState()
    }

    override fun onDestroy() {
        // Pairs with the addActivity call in onCreate.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
