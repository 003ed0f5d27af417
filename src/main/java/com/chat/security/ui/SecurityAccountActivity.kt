/*
 * Hosts the Compose security and account settings screen and feeds it one piece of state, whether
 * the device lock is on, read from the stored user settings. onCreate styles the system bars for
 * the current theme, registers with ActManagerUtils, loads the flag and then sets the content.
 * onResume reloads the flag, so the screen can change after another screen was in front. Every
 * click callback either finishes this activity or starts another through openActivity.
 */
package com.chat.security.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.security.center.SecurityCenterActivity
import com.chat.security.ui.device.DeviceManageActivity

/**
 * Compose「安全与帐号」页
 */
class SecurityAccountActivity : AppCompatActivity() {

    /**
     * Compose state, so each assignment in refreshDeviceLockStatus recomposes whatever reads it
     * during composition.
     */
    private var deviceLockEnabled by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkTheme = Theme.getDarkModeStatus(this)
        // The status bar stays transparent in both themes; only the light or dark style variant
        // follows the dark-mode status.
        val lightModeStyle = if (isDarkTheme) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        val darkModeStyle = if (isDarkTheme) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            // In light theme the navigation bar gets a white scrim instead of a transparent one,
            // unlike the status bar.
            SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
        }
        enableEdgeToEdge(
            statusBarStyle = lightModeStyle,
            navigationBarStyle = darkModeStyle
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        // Loaded before setContent so the first composition already shows the stored value.
        refreshDeviceLockStatus()
        setContent {
            themedContent(
                darkMode = isDarkTheme,
                activity = this@SecurityAccountActivity
            )
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on each resume so a change to the stored setting is picked up on return.
        refreshDeviceLockStatus()
    }

    private fun refreshDeviceLockStatus() {
        // Only the value 1 counts as enabled; 0 or any other value shows the lock as off.
        deviceLockEnabled = UserSpUtils.getUserInfo().setting.device_lock == 1
    }

    private fun openActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    companion object {
        @Composable
        private fun themedContent(
            darkMode: Boolean,
            activity: SecurityAccountActivity
        ) {
            WKSecurityComposeTheme(
                darkTheme = darkMode
            ) {
                // The flag is read here during composition, so Compose tracks it; each callback
                // starts one activity without extras.
                SecurityAccountScreen(
                    isDeviceOpen = activity.deviceLockEnabled,
                    onBackClick = activity::finish,
                    onBindingClick = { activity.openActivity(AccountBindingActivity::class.java) },
                    onChangePasswordClick = { activity.openActivity(PwdManagerActivity::class.java) },
                    onDeviceClick = { activity.openActivity(DeviceManageActivity::class.java) },
                    onDeleteAccountClick = { activity.openActivity(DestroyAccountActivity::class.java) },
                    onSecurityCodeClick = { activity.openActivity(SecurityCenterActivity::class.java) }
                )
            }
        }
    }
}
