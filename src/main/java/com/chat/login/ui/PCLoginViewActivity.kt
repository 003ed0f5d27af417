/*
 * Shows a screen for managing a desktop login session: the user can mute app notifications, jump
 * to the file helper chat, or end the session via AuthService.quitPc. A single Compose state
 * value, uiState, drives PCLoginScreen, and each handler replaces it with a modified copy. Both
 * network actions run in lifecycleScope through ApiCallExecutors, which sorts outcomes into status
 * 200, other statuses and thrown errors. While logout is loading, mute changes and file helper
 * navigation are ignored.
 */
package com.chat.login.ui

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.AuthService
import com.chat.api.service.UserService
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.ui.Theme
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.compose.components.WKSubmitButtonState
import com.chat.login.R
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class PCLoginViewActivity : WKComposeActivity() {
    /**
     * Built lazily, so the Retrofit service is only created when the first mute change is sent.
     */
    private val userService: UserService by lazy { RetrofitUtils.createService(UserService::class.java) }
    /**
     * Rebuilt from UserSpUtils.uid on every read, so each account has its own stored mute flag; 1
     * means muted.
     */
    private val mutePreferenceKey: String
        get() = "${UserSpUtils.uid}_mute_of_app"

    /**
     * Backed by mutableStateOf, so each reassignment recomposes PCLoginScreen with the new copy.
     */
    private var uiState by mutableStateOf(PCLoginUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with finish below: the screen enters from the bottom and leaves toward the
        // bottom.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        val customDarkModel: Boolean = Theme.getDarkModeStatus(this)
        val statusBarColorStyle: SystemBarStyle =
            if (customDarkModel) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        // Runs before super.onCreate. It makes both system bars transparent, and their icon style
        // follows the same dark mode flag as the Compose theme.
        enableEdgeToEdge(statusBarStyle = statusBarColorStyle, navigationBarStyle = if (customDarkModel) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        // Seeds the switch from the cached preference: a stored 1 gives isMutedNow true, and any
        // other value gives false.
        uiState = uiState.copy(isMutedNow = SPUtils.getInt(mutePreferenceKey) == 1)

        setContent {
            WKLoginComposeTheme(darkTheme = customDarkModel) {
                PCLoginScreen(
                    state = uiState,
                    onCloseClick = ::finish,
                    onMuteChange = ::updateMuteSetting,
                    onFileClick = ::openFileHelper,
                    onLogoutClick = ::logoutWebSession,
                    onLogoutDone = ::finish
                )
            }
        }
    }

    /**
     * Drops the toggle while a mute request is in flight or a logout is loading, so only one mute
     * request runs at a time.
     */
    private fun updateMuteSetting(isChecked: Boolean) {
        if (uiState.isMuteUpdatingNow || uiState.logoutButtonState == WKSubmitButtonState.Loading) {
            return
        }
        // Clears the previous error so a stale message is not shown during the new attempt.
        uiState = uiState.copy(isMuteUpdatingNow = true, muteErrorText = null)
        lifecycleScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                val params = JsonObject()
                params.addProperty("mute_of_app", if (isChecked) 1 else 0)
                userService.setting(params)
            }) {
                is ApiResult.Success -> {
                    // Only status 200 writes the preference and moves isMutedNow. Any other status
                    // leaves the switch where it was and shows the server message, or the fallback
                    // text if the message is blank.
                    if (result.data.status == 200) {
                        SPUtils.putInt(mutePreferenceKey, if (isChecked) 1 else 0)
                        uiState = uiState.copy(isMuteUpdatingNow = false, isMutedNow = isChecked)
                    } else {
                        uiState = uiState.copy(
                            isMuteUpdatingNow = false,
                            muteErrorText = result.data.msg.orEmpty().ifBlank { getString(R.string.phone_notice_update_failed) }
                        )
                    }
                }

                is ApiResult.Error -> {
                    // Thrown failures also keep the old mute value and use the exception message,
                    // falling back to the string resource when it is empty.
                    uiState = uiState.copy(
                        isMuteUpdatingNow = false,
                        muteErrorText = result.exception.message.orEmpty().ifBlank {
                            getString(R.string.phone_notice_update_failed)
                        }
                    )
                }
            }
        }
    }

    private fun openFileHelper() {
        if (uiState.logoutButtonState == WKSubmitButtonState.Loading) {
            return
        }
        // Closes this screen before opening the file helper personal chat.
        finish()
        // Open the file helper conversation
        RouterManager.openChat(
            ChatViewMenu(this, "fileHelper", WKChannelType.PERSONAL, 0L, false)
        )
    }

    private fun logoutWebSession() {
        // Rejects repeated taps while logout is loading, which prevents duplicate quitPc calls.
        if (uiState.logoutButtonState == WKSubmitButtonState.Loading) {
            return
        }
        uiState = uiState.copy(
            logoutButtonState = WKSubmitButtonState.Loading,
            logoutErrorText = null
        )
        lifecycleScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                // Unlike userService, this service is created fresh on every logout attempt.
                RetrofitUtils.createService(AuthService::class.java).quitPc()
            }) {
                is ApiResult.Success -> {
                    // A 200 status moves the button to Success. Any other status moves it to
                    // Failure and shows the server message, or the fallback exit-failure text.
                    uiState = if (result.data.status == 200) {
                        uiState.copy(
                            logoutButtonState = WKSubmitButtonState.Success
                        )
                    } else {
                        uiState.copy(
                            logoutButtonState = WKSubmitButtonState.Failure,
                            logoutErrorText = result.data.msg.orEmpty().ifBlank { getString(R.string.exit_pc_login_failed) }
                        )
                    }
                }

                is ApiResult.Error -> {
                    uiState = uiState.copy(
                        logoutButtonState = WKSubmitButtonState.Failure,
                        logoutErrorText = result.exception.message.orEmpty().ifBlank { getString(R.string.exit_pc_login_failed) }
                    )
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Placed in finish so every close path gets the bottom-out animation, including
        // onCloseClick, onLogoutDone and openFileHelper.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
    }
}
