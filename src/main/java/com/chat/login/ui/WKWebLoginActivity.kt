/*
 * Shows a Compose screen with the web login URL taken from the app config, and lets the user copy
 * it or open the QR scanner. The URL is read when the activity is created, and read again one
 * second after an asynchronous config fetch is started. All screen content comes from the single
 * uiState property, and each update replaces it with a new state object.
 */
package com.chat.login.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.WKApiConfig
import com.chat.base.global.WKConfig
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.login.R
import com.chat.scan.QRCodeScanningActivity
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WKWebLoginActivity : WKComposeActivity() {

    /**
     * Backed by Compose state, so each reassignment recomposes WKWebLoginScreen with the new
     * value.
     */
    private var uiState by mutableStateOf(WKWebLoginUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // Called ahead of super.onCreate and setContent so the system bar styles are in place
        // before any content is set.
        configureComposeWindow(darkMode)
        super.onCreate(savedInstanceState)
        setContent {
            WKLoginComposeTheme(darkTheme = darkMode) {
                WKWebLoginScreen(
                    state = uiState,
                    onBackClick = ::finish,
                    onCopyClick = ::copyWebUrl,
                    onScanClick = ::openScanner
                )
            }
        }
        // Runs after setContent; its first pass switches the screen either to the URL or to the
        // loading state.
        loadWebUrl()
    }

    private fun configureComposeWindow(darkMode: Boolean) {
        enableEdgeToEdge(
            navigationBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                // Light navigation bar: opaque white with a dark scrim at alpha 0x80, about half
                // opacity.
                SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
            },
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            }
        )
    }

    private fun loadWebUrl() {
        updateWebUrl(afterRefresh = false)
        WKApiConfig.fetchAppConfigAsync()
        // Check again once the app config has had time to refresh.
        lifecycleScope.launch {
            delay(CONFIG_REFRESH_DELAY_MILLIS.toDuration(DurationUnit.MILLISECONDS))
            updateWebUrl(afterRefresh = true)
        }
    }

    private fun updateWebUrl(afterRefresh: Boolean) {
        // Null or whitespace-only values both become empty here, so a blank URL counts as missing.
        val webUrl = WKConfig.getInstance().appConfig.web_url.orEmpty().trim()
        if (webUrl.isNotEmpty()) {
            // A non-blank URL is used in either pass and clears both loading and any error.
            uiState = WKWebLoginUiState(webUrlText = webUrl, isLoadingState = false)
            return
        }

        if (afterRefresh) {
            WKLoggerUtils.getInstance().w(TAG, "event=web_login_url_missing")
            // An error is shown only if no URL has been shown yet, so a visible URL is never
            // replaced by it.
            if (uiState.webUrlText.isBlank()) {
                uiState = WKWebLoginUiState(
                    isLoadingState = false,
                    errorText = getString(R.string.web_login_url_unavailable)
                )
            }
        } else {
            // On the first pass with no URL, loading stays on until the delayed check.
            uiState = WKWebLoginUiState(isLoadingState = true)
        }
    }

    private fun copyWebUrl() {
        val webUrl = uiState.webUrlText
        if (webUrl.isBlank()) return

        // The as? cast makes this return without copying if the service isn't a ClipboardManager.
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboardManager.setPrimaryClip(ClipData.newPlainText(WEB_URL_CLIP_LABEL, webUrl))
        WKToastUtils.getInstance().showToastNormal(getString(R.string.copied))
    }

    private fun openScanner() {
        QRCodeScanningActivity.launch(this, null)
    }

    private companion object {
        const val TAG = "WKWebLoginActivity"
        const val WEB_URL_CLIP_LABEL = "Web URL"
        const val CONFIG_REFRESH_DELAY_MILLIS = 1_000L
    }
}
