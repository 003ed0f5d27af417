/*
 * Shows the general settings screen in Compose inside this activity. It reads the current theme,
 * language and font scale into a snapshot state on create and on every resume, so changes made in
 * the sub-screens show up on return. Taps open the theme, language, font-size or chat-background
 * activities. Every launch goes through one shared debounce that ignores a second launch within
 * 600 ms of the last accepted one. The activity adds itself to ActManagerUtils on create and
 * removes itself on destroy.
 */
package com.chat.uikit.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.R
import com.chat.base.global.WKConstants
import com.chat.base.ui.Theme
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.user.UIKitComposeTheme

class GeneralSettingActivity : AppCompatActivity() {
    /**
     * Elapsed-realtime stamp of the last navigation that was let through. Only accepted clicks
     * update it, so a burst of taps cannot keep pushing the window forward.
     */
    private var lastNavigationClickAt = 0L
    /**
     * Compose snapshot state. Assigning a new value in refreshState makes GeneralSettingScreen
     * recompose with the new values.
     */
    private var uiState by mutableStateOf(
        GeneralSettingUiState(),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkTheme = Theme.getDarkModeStatus(this)
        // The status bar is transparent in both modes. In light mode the navigation bar instead
        // gets a white light scrim and a half-transparent dark scrim.
        val systemBarBg = Color.TRANSPARENT
        val barStyle =
            if (isDarkTheme) {
                SystemBarStyle.dark(systemBarBg)
            } else {
                SystemBarStyle.light(systemBarBg, systemBarBg)
            }
        val navStyle =
            if (isDarkTheme) {
                SystemBarStyle.dark(systemBarBg)
            } else {
                SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
            }
        enableEdgeToEdge(statusBarStyle = barStyle, navigationBarStyle = navStyle)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        // Filled before setContent so the first frame shows the stored values rather than the data
        // class defaults.
        refreshState()
        setContent {
            UIKitComposeTheme {
                GeneralSettingScreen(
                    state = uiState,
                    onBack = ::finish,
                    onThemeClick = { openActivity(WKThemeSettingActivity::class.java) },
                    onLanguageClick = { openActivity(WKLanguageActivity::class.java) },
                    onFontClick = { openActivity(WKSetFontSizeActivity::class.java) },
                    onChatBackgroundClick = ::openChatBackground,
                )
            }
        }
    }

    private fun openActivity(destination: Class<*>) {
        runSingleNavigation {
            startActivity(Intent(this, destination))
        }
    }

    private fun openChatBackground() {
        runSingleNavigation {
            // The destination class is resolved by name at runtime instead of being referenced
            // directly.
            val destination = Class.forName(CHAT_BACKGROUND_ACTIVITY)
            startActivity(
                Intent(this, destination).apply {
                    putExtra("channelID", "")
                    putExtra("channelType", WKChannelType.PERSONAL)
                },
            )
        }
    }

    /**
     * Lets the action run only if at least the interval has passed since the last accepted run.
     * For example, a tap at 1000 ms runs, one at 1400 ms is dropped (gap 400), and one at 1700 ms
     * runs (gap 700). Being inline, the lambda body is placed directly in each caller.
     */
    private inline fun runSingleNavigation(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastNavigationClickAt < NAVIGATION_CLICK_INTERVAL_MILLIS) return
        lastNavigationClickAt = now
        action()
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs again when returning from a launched settings screen, so an edited theme, language
        // or font size is shown.
        refreshState()
    }

    private fun refreshState() {
        val languageUtil = WKMultiLanguageUtil.getInstance()
        val theme = Theme.getTheme()
        val languageName =
            when (languageUtil.languageType) {
                1 -> getString(R.string.setting_language_english)
                2 -> getString(R.string.setting_simplified_chinese)
                3 -> getString(R.string.setting_traditional_chinese)
                else -> getString(R.string.setting_language_auto)
            }
        uiState =
            GeneralSettingUiState.create(
                theme = theme,
                language = languageName,
                fontScale = WKConstants.getFontScale(),
            )
    }

    companion object {
        private const val CHAT_BACKGROUND_ACTIVITY = "com.chat.advanced.ui.ChatBgListActivity"
        private const val NAVIGATION_CLICK_INTERVAL_MILLIS = 600L
    }
}
