/*
 * Shows a lock-screen PIN prompt and decides whether the user may continue. Digits from the
 * Compose screen build up in uiState; once the entry reaches full length it is hashed with the uid
 * and compared to the stored hash. A match resets the persisted attempt counter and closes the
 * activity. A miss lowers the counter, and when it reaches zero "exit_login" is posted. The user
 * can instead confirm clearing the password on the server, which also posts "exit_login" once the
 * server returns status 200.
 */
package com.chat.security.ui

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.ui.Theme
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.WKCommonUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.security.R
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class CheckLockScreenPwdActivity : AppCompatActivity() {
    /**
     * All screen state is held in one Compose state value. Every change assigns a new copy, so the
     * screen recomposes.
     */
    private var uiState by mutableStateOf(CheckLockScreenPwdUiState())

    private fun verifyPassword(password: String) {
        val uid = UserSpUtils.uid
        // The stored value is a digest of the PIN with the uid appended, so the same PIN gives
        // different hashes for different users.
        val newHashPwd = WKCommonUtils.digest(password + uid)
        val oldPwd = UserSpUtils.userInfo.lock_screen_pwd
        if (newHashPwd == oldPwd) {
            // A correct PIN restores the full allowance, so the next prompt starts again from
            // MAX_PASSWORD_ATTEMPTS.
            SPUtils.putInt("lock_screen_pwd_count", MAX_PASSWORD_ATTEMPTS)
            finish()
            return
        }

        val remainingAttempts = decrementAttemptCount(
            SPUtils.getInt("lock_screen_pwd_count"),
        )
        // At zero the counter is not written back and "exit_login" is posted instead. For example,
        // a stored count of 1 becomes 0 here.
        if (remainingAttempts <= 0) {
            showMessage(getString(R.string.lock_screen_pwd_err))
            LiveEventBus.get<Any>("exit_login").post(0)
            return
        }

        SPUtils.putInt("lock_screen_pwd_count", remainingAttempts)
        // The wrong entry is cleared for a fresh try, and the lowered count is shown. For example,
        // a stored count of 3 becomes 2.
        uiState = uiState.copy(
            passwordText = "",
            remainingAttempts = remainingAttempts,
        )
    }

    private fun clearLockScreenPassword() {
        // This guard stops repeated taps from starting more than one delete request.
        if (uiState.isPasswordClearing) {
            return
        }
        uiState = uiState.copy(isPasswordClearing = true)
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(UserService::class.java).deleteLockScreenPwd()
            }
            // The request suspends, and the activity may finish in the meantime. In that case the
            // state and toast updates are skipped.
            if (isFinishing || isDestroyed) {
                return@launch
            }

            when (result) {
                is ApiResult.Success -> {
                    // Only status 200 counts as cleared. Any other status resets both flags, so
                    // the dialog closes and clearing can be tried again.
                    if (result.data.status == 200) {
                        LiveEventBus.get<Any>("exit_login").post(0)
                    } else {
                        uiState = uiState.copy(
                            isPasswordClearing = false,
                            showClearPasswordConfirmation = false,
                        )
                        showMessage(result.data.msg.orEmpty())
                    }
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(
                        isPasswordClearing = false,
                        showClearPasswordConfirmation = false,
                    )
                    showMessage(result.exception.message.orEmpty())
                }
            }
        }
    }

    private fun showMessage(message: String) {
        // Empty or whitespace-only text, such as a null exception message turned into "" by
        // orEmpty, shows no toast.
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The system bar styles follow the app's own dark-mode setting rather than the system's.
        val isDark = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle =
                if (isDark) {
                    SystemBarStyle.dark(Color.TRANSPARENT)
                } else {
                    SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
                },
            navigationBarStyle =
                if (isDark) {
                    SystemBarStyle.dark(Color.TRANSPARENT)
                } else {
                    SystemBarStyle.light(
                        Color.WHITE,
                        Color.argb(0x80, 0x1B, 0x1B, 0x1B),
                    )
                },
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // This registration is undone by removeActivity in onDestroy.
        ActManagerUtils.getInstance().addActivity(this)
        setContent {
            WKSecurityComposeTheme(darkTheme = isDark) {
                CheckLockScreenPwdScreen(
                    state = uiState,
                    uid = UserSpUtils.uid,
                    onDigit = ::appendDigit,
                    onDelete = ::deleteDigit,
                    onClearPasswordClick = ::showClearPasswordConfirmation,
                    onDismissClearPasswordConfirmation = ::dismissClearPasswordConfirmation,
                    onClearPasswordConfirmed = ::clearLockScreenPassword,
                )
            }
        }
    }

    private fun appendDigit(digit: Int) {
        // Input is ignored unless the state reports the password as too short. Values outside a
        // single decimal digit are also ignored.
        if (!uiState.isPasswordTooShort || digit !in 0..9) {
            return
        }

        val password = uiState.passwordText + digit
        uiState = uiState.copy(passwordText = password)
        // A complete six-digit password is verified right away
        if (password.length == LOCK_SCREEN_PASSWORD_LENGTH) {
            verifyPassword(password)
        }
    }

    private fun deleteDigit() {
        // Deletion is allowed only while the state reports the password as submittable.
        if (!uiState.isPasswordSubmittable) {
            return
        }

        uiState = uiState.copy(passwordText = uiState.passwordText.dropLast(1))
    }

    private fun showClearPasswordConfirmation() {
        // While a clear request is in flight, the confirmation cannot be reopened.
        if (!uiState.isPasswordClearing) {
            uiState = uiState.copy(showClearPasswordConfirmation = true)
        }
    }

    private fun dismissClearPasswordConfirmation() {
        // While a clear request is in flight, the confirmation cannot be dismissed, so it stays up
        // until the result arrives.
        if (!uiState.isPasswordClearing) {
            uiState = uiState.copy(showClearPasswordConfirmation = false)
        }
    }

    companion object {
        const val MAX_PASSWORD_ATTEMPTS = 5

        /**
         * The count never drops below zero. A current value of 0 returns 0, not -1.
         */
        fun decrementAttemptCount(current: Int): Int = (current - 1).coerceAtLeast(0)
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
