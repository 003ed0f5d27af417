/*
 * Lets the user change two account-wide security settings, offline protection and screenshot
 * permission, from a Compose screen driven by one observable UI state. On create, the activity
 * loads the cached user info, builds the state from it and renders the screen, whose two toggles
 * call the update methods. Each update flips its switch at once and marks it busy, then sends only
 * the changed field to the server in a coroutine. On success it saves the value into the cached
 * user info; otherwise it restores the previous switch value and shows a toast. The screen-capture
 * policy is reapplied on every resume and after a successful screenshot change.
 */
@file:JvmName("ScreenSaverActivityFileKt")

package com.chat.security.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.ui.Theme
import com.chat.base.util.ScreenCaptureSetting
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/** Maps the switch state to the server's `offline_protection` value. */
fun offlineProtectionValue(enabled: Boolean): Int = if (enabled) 1 else 0

class ScreenSaverActivity : AppCompatActivity() {

    /**
     * Created lazily, so the first service is built on the first toggle change rather than during
     * onCreate.
     */
    private val userService: UserService by lazy {
        RetrofitUtils.createService(UserService::class.java)
    }

    /**
     * Assigned by refreshState in onCreate, which runs before setContent, so it is set before any
     * toggle can mutate and persist it.
     */
    private lateinit var userInfo: UserInfoEntity
    /**
     * Backed by Compose state, so each reassignment with a copied value recomposes the screen.
     */
    private var uiState by mutableStateOf(
        ScreenSaverUiState()
    )

    /**
     * The callbacks are method references on the activity, so the screen only reports events and
     * never owns the state.
     */
    @Composable
    private fun renderScreen(darkMode: Boolean, activity: ScreenSaverActivity) {
        WKSecurityComposeTheme(darkMode) {
            ScreenSaverScreen(
                state = activity.uiState,
                onBack = activity::finish,
                onFirstToggleChanged = activity::updateOfflineProtection,
                onSecondToggleChanged = activity::updateScreenshotAllowed
            )
        }
    }

    /**
     * Reads from the stored user info, not from memory, and is called only from onCreate.
     */
    private fun refreshState() {
        userInfo = UserSpUtils.getUserInfo()
        uiState = ScreenSaverUiState.from(userInfo)
    }

    /**
     * Drops blank text, for example an exception with no message that orEmpty turns into "", so no
     * empty toast appears.
     */
    private fun showMessage(message: String) {
        if (message.isNotBlank()) WKToastUtils.getInstance().showToastNormal(message)
    }

    private fun updateOfflineProtection(enabled: Boolean) {
        // Ignores taps while a request is in flight; the busy flag is cleared only in the finally
        // block.
        if (uiState.isOfflineUpdating) return
        // Kept so that a rejected or failed request can put the switch back.
        val previousValue = uiState.isOfflineChecked
        uiState = uiState.copy(
            isOfflineChecked = enabled,
            isOfflineUpdating = true
        )
        lifecycleScope.launch {
            try {
                when (
                    val result = ApiCallExecutors.default.execute {
                        userService.setting(JsonObject().apply {
                            addProperty("offline_protection", offlineProtectionValue(enabled))
                        })
                    }
                ) {
                    is ApiResult.Success -> {
                        // A successful call is not enough: a body status other than 200 is rolled
                        // back the same way as an error.
                        if (result.data.status == 200) {
                            // The cache changes only after the server accepts the value; enabling
                            // writes 1 both here and in the request.
                            userInfo.setting.offline_protection = offlineProtectionValue(enabled)
                            UserSpUtils.setUserInfo(userInfo)
                        } else {
                            uiState = uiState.copy(isOfflineChecked = previousValue)
                            showMessage(result.data.msg.orEmpty())
                        }
                    }
                    is ApiResult.Error -> {
                        uiState = uiState.copy(isOfflineChecked = previousValue)
                        showMessage(result.exception.message.orEmpty())
                    }
                }
            } finally {
                // Runs after success, rejection, error or cancellation, so the switch can never
                // stay locked.
                uiState = uiState.copy(isOfflineUpdating = false)
            }
        }
    }

    private fun updateScreenshotAllowed(enabled: Boolean) {
        // Follows the same guard and rollback as offline protection, but with its own busy flag,
        // so both toggles can update independently.
        if (uiState.isScreenshotUpdating) return
        val previousValue = uiState.isScreenshotAllowed
        uiState = uiState.copy(
            isScreenshotAllowed = enabled,
            isScreenshotUpdating = true
        )
        lifecycleScope.launch {
            try {
                when (
                    val result = ApiCallExecutors.default.execute {
                        userService.setting(JsonObject().apply {
                            addProperty(
                                "global_screen_capture",
                                ScreenCaptureSetting.valueOf(enabled)
                            )
                        })
                    }
                ) {
                    is ApiResult.Success -> {
                        if (result.data.status == 200) {
                            userInfo.setting.global_screen_capture =
                                ScreenCaptureSetting.valueOf(enabled)
                            UserSpUtils.setUserInfo(userInfo)
                            // Applies the capture policy to this activity as soon as the cached
                            // setting changes, without waiting for the next resume.
                            ScreenCaptureSetting.applyToActivity(this@ScreenSaverActivity)
                        } else {
                            uiState = uiState.copy(isScreenshotAllowed = previousValue)
                            showMessage(result.data.msg.orEmpty())
                        }
                    }
                    is ApiResult.Error -> {
                        uiState = uiState.copy(isScreenshotAllowed = previousValue)
                        showMessage(result.exception.message.orEmpty())
                    }
                }
            } finally {
                uiState = uiState.copy(isScreenshotUpdating = false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // Both bars are transparent in dark mode; in light mode the navigation bar uses a white
        // scrim plus a translucent dark fallback scrim.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
            },
            navigationBarStyle = if (darkMode) {
                SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    android.graphics.Color.WHITE,
                    android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)
                )
            }
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        // Must come before setContent so the first composition reads state built from the stored
        // user info.
        refreshState()
        setContent { renderScreen(darkMode, this@ScreenSaverActivity) }
    }

    override fun onDestroy() {
        // Pairs with the addActivity call in onCreate.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the activity returns to the foreground, so the window follows the current
        // capture setting.
        ScreenCaptureSetting.applyToActivity(this)
    }
}
