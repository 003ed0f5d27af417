/*
 * Hosts the lock-screen password settings screen, drawing a Compose UI from one observable state
 * object and routing each screen callback to a method here. Most actions are ignored while
 * uiState.isPendingOrClosing is true. Changing the lock delay or removing the password calls the
 * user service in lifecycleScope. A status-200 reply is copied into the cached user info, while
 * any other outcome clears the busy flag and shows the message as a toast. The activity registers
 * itself with ActManagerUtils on create and unregisters on destroy.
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
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class LockScreenPwdActivity : AppCompatActivity() {

    /**
     * Held as Compose snapshot state, so each reassignment of a copied value recomposes the
     * screen; state is only replaced through copy, never changed in place.
     */
    private var uiState by mutableStateOf(LockScreenSettingsUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read once here; the same flag picks both system bar styles and the Compose theme.
        val isDarkMode = Theme.getDarkModeStatus(this)
        // Dark mode gets fully transparent bars; light mode keeps a transparent status bar and a
        // white navigation bar with a translucent dark scrim.
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(0x80, 0x1b, 0x1b, 0x1b),
                )
            },
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        // Seeds the picker from the locally cached user info, so the stored lock delay shows
        // before any network call.
        uiState = LockScreenSettingsUiState(selectedMinutes = UserSpUtils.getUserInfo().lock_after_minute)
        setContent {
            setThemedContent(isDarkMode)
        }
    }

    @Composable
    private fun setThemedContent(isDarkMode: Boolean) {
        WKSecurityComposeTheme(darkTheme = isDarkMode) {
            LockScreenSettingsScreen(
                state = uiState,
                onBackClick = ::finish,
                onTimeClick = ::showTimePicker,
                onDismissTimePicker = ::dismissTimePicker,
                onTimeSelected = ::updateLockTime,
                onUpdatePasswordClick = ::openUpdatePassword,
                onClosePasswordClick = ::showCloseConfirmation,
                onCloseDismiss = ::dismissCloseConfirmation,
                onConfirmClose = ::closeLockScreenPassword,
            )
        }
    }

    private fun openUpdatePassword() {
        if (uiState.isPendingOrClosing) return
        val intent = Intent(this, InputLockScreenPwdActivity::class.java)
        intent.putExtra("isSetNewPwd", true)
        startActivity(intent)
    }

    private fun showTimePicker() {
        if (uiState.isPendingOrClosing) return
        uiState = uiState.copy(showTimePicker = true)
    }

    private fun dismissTimePicker() {
        // Blocked only while a lock-time update is pending, not while the password is being
        // closed.
        if (uiState.updatingMinutes != null) return
        uiState = uiState.copy(showTimePicker = false)
    }

    private fun showCloseConfirmation() {
        if (uiState.isPendingOrClosing) return
        uiState = uiState.copy(showCloseConfirmation = true)
    }

    private fun dismissCloseConfirmation() {
        // Once the close request has started, the dialog stays until a failure resets it or the
        // activity finishes.
        if (uiState.isClosingPassword) return
        uiState = uiState.copy(showCloseConfirmation = false)
    }

    private fun updateLockTime(minutes: Int) {
        if (uiState.isPendingOrClosing) return
        // Only values offered by the picker are accepted
        if (getLockTimeOptions().none { it.minutes == minutes }) return
        // Picking the current value only closes the picker; with selectedMinutes 5, choosing 5
        // sends no request.
        if (minutes == uiState.selectedMinutes) {
            uiState = uiState.copy(
                showTimePicker = false,
            )
            return
        }

        // updatingMinutes holds the pending value while selectedMinutes keeps the old one until
        // the server confirms, so a failed call leaves the previous selection shown.
        uiState = uiState.copy(
            showTimePicker = false,
            updatingMinutes = minutes,
        )
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                val requestBody = JsonObject().apply {
                    addProperty("lock_after_minute", minutes)
                }
                NetworkRuntime.createService(UserService::class.java)
                    .updateLockAfterTime(requestBody)
            }
            // After the suspended call, skip state and cache updates if the activity is already
            // finishing or destroyed.
            if (isFinishing || isDestroyed) return@launch
            when (result) {
                is ApiResult.Success -> {
                    // A successful call still counts as failed unless the body status is 200; the
                    // cache is written before the state is updated.
                    if (result.data.status == 200) {
                        val userInfo = UserSpUtils.getUserInfo()
                        userInfo.lock_after_minute = minutes
                        UserSpUtils.setUserInfo(userInfo)
                        uiState = uiState.copy(selectedMinutes = minutes, updatingMinutes = null)
                    } else {
                        uiState = uiState.copy(updatingMinutes = null)
                        showMessage(result.data.msg.orEmpty())
                    }
                }

                is ApiResult.Error -> {
                    uiState = uiState.copy(updatingMinutes = null)
                    showMessage(result.exception.message.orEmpty())
                }
            }
        }
    }

    private fun closeLockScreenPassword() {
        if (uiState.isPendingOrClosing) return
        uiState = uiState.copy(
            isClosingPassword = true,
        )
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                NetworkRuntime.createService(UserService::class.java)
                    .deleteLockScreenPwd()
            }
            if (isFinishing || isDestroyed) return@launch
            when (result) {
                is ApiResult.Success -> {
                    if (result.data.status == 200) {
                        val userInfo = UserSpUtils.getUserInfo()
                        // Mirrors the server-side deletion in the cache, then closes the screen
                        // without resetting isClosingPassword, since the activity is going away.
                        userInfo.lock_screen_pwd = ""
                        UserSpUtils.setUserInfo(userInfo)
                        finish()
                    } else {
                        // Hides the dialog and clears the flag so the user can try again.
                        uiState = uiState.copy(showCloseConfirmation = false, isClosingPassword = false)
                        showMessage(result.data.msg.orEmpty())
                    }
                }

                is ApiResult.Error -> {
                    uiState = uiState.copy(showCloseConfirmation = false, isClosingPassword = false)
                    showMessage(result.exception.message.orEmpty())
                }
            }
        }
    }

    private fun showMessage(message: String) {
        // Skips blank text, which covers the empty strings orEmpty returns for a missing server
        // message or exception message.
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }

    override fun onDestroy() {
        // Pairs with addActivity in onCreate so the manager drops this activity before it is
        // destroyed.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

}
