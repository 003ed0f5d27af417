/*
 * Collects a lock-screen password one digit at a time and, depending on the launch extras,
 * verifies it, starts a confirmation step, or saves a new one. The mode is fixed in onCreate:
 * without the new-password flag the entry is checked against the stored digest; with the flag and
 * no carried password the entry is handed to a second instance of this activity; with both, that
 * second instance compares the two entries, uploads the digest and stores it locally. The
 * confirming instance returns RESULT_OK, and the launcher in the first instance then closes it
 * too. All screen data lives in one Compose state object that is replaced through copy on every
 * change.
 */
package com.chat.security.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.WKCommonUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.security.R
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class InputLockScreenPwdActivity : AppCompatActivity() {
    /**
     * First entry carried over from the creating instance; empty when the extra is absent, which
     * selects Create rather than Confirm.
     */
    private var oldPassword: String = ""
    private var isSettingNewPassword: Boolean = false
    /**
     * Held in Compose state so each reassignment recomposes the screen; it is always replaced with
     * a copy, never changed in place.
     */
    private var uiState by mutableStateOf(LockScreenPwdUiState())

    // The confirmation step is a second instance of this screen; close this one once it succeeds.
    private val confirmPasswordLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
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
                    Color.argb(0x80, 0x1b, 0x1b, 0x1b)
                )
            }
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        oldPassword = intent.getStringExtra(EXTRA_OLD_PASSWORD).orEmpty()
        isSettingNewPassword = intent.getBooleanExtra(EXTRA_IS_SET_NEW_PASSWORD, false)
        // Example: flag true with extra "123456" gives Confirm, flag true with no extra gives
        // Create, and flag false gives Verify whatever the extra holds.
        uiState = LockScreenPwdUiState(
            mode = when {
                !isSettingNewPassword -> LockScreenPwdMode.Verify
                oldPassword.isNotEmpty() -> LockScreenPwdMode.Confirm
                else -> LockScreenPwdMode.Create
            }
        )
        setContent {
            WKSecurityComposeTheme(darkTheme = isDarkMode) {
                InputLockScreenPwdScreen(
                    state = uiState,
                    onBack = { finish() },
                    onDigit = ::appendDigit,
                    onDelete = ::deleteDigit
                )
            }
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    private fun appendDigit(digit: Int) {
        // Rejects input once the entry is full or a save is running, and ignores values outside
        // single digits.
        if (!uiState.canAppendDigit || digit !in 0..9) {
            return
        }
        // Example: "12345" plus 6 becomes "123456"; the full text stays in state while it is
        // handled, so further digits are refused.
        val nextText = "${uiState.password}$digit"
        uiState = uiState.copy(password = nextText)
        // The lock screen password is six digits long.
        if (nextText.length == LOCK_SCREEN_PASSWORD_LENGTH) {
            handleCompletedPassword(nextText)
        }
    }

    private fun deleteDigit() {
        if (!uiState.canDelete) {
            return
        }
        uiState = uiState.copy(password = uiState.password.dropLast(1))
    }

    private fun handleCompletedPassword(inputPassword: String) {
        when (uiState.mode) {
            LockScreenPwdMode.Verify -> verifyExistingPassword(inputPassword)
            LockScreenPwdMode.Create -> openPasswordConfirmation(inputPassword)
            LockScreenPwdMode.Confirm -> confirmAndSavePassword(inputPassword)
        }
    }

    private fun verifyExistingPassword(inputPassword: String) {
        // The stored value is the digest of the password followed by the user id.
        val expectedPassword = WKCommonUtils.digest(inputPassword + UserSpUtils.getUid())
        // On mismatch the entry is cleared so the user can type again from the start.
        if (expectedPassword != UserSpUtils.getUserInfo().lock_screen_pwd) {
            showMessage(getString(R.string.lock_screen_pwd_err))
            uiState = uiState.copy(password = "")
            return
        }
        // Finishing removes the verify screen, so going back from the next screen skips it.
        startActivity(Intent(this, LockScreenPwdActivity::class.java))
        finish()
    }

    private fun openPasswordConfirmation(inputPassword: String) {
        val confirmIntent = Intent(this, InputLockScreenPwdActivity::class.java).apply {
            putExtra(EXTRA_OLD_PASSWORD, inputPassword)
            putExtra(EXTRA_IS_SET_NEW_PASSWORD, true)
        }
        // Launched for a result so this instance closes when confirmation succeeds; if the user
        // backs out instead, this screen still holds its full entry and only accepts digits again
        // after deleting.
        confirmPasswordLauncher.launch(confirmIntent)
    }

    private fun confirmAndSavePassword(confirmPassword: String) {
        // On mismatch the entry is not cleared, so the user must delete digits before retrying.
        if (oldPassword != confirmPassword) {
            showMessage(getString(R.string.the_two_passwords_are_inconsistent))
            return
        }
        // While saving, both typing and deleting are blocked until the request ends.
        uiState = uiState.copy(isSaving = true)
        lifecycleScope.launch {
            // The server gets the same digest form that verifyExistingPassword compares, never the
            // raw digits.
            val body = JsonObject().apply {
                addProperty(
                    "lock_screen_pwd",
                    WKCommonUtils.digest(confirmPassword + UserSpUtils.getUid())
                )
            }
            when (
                val result = ApiCallExecutors.default.execute {
                    RetrofitUtils.createService(UserService::class.java).lockScreenPwd(body)
                }
            ) {
                is ApiResult.Success -> {
                    // A successful call still needs status 200 in the body; any other status
                    // unblocks input and shows the server message.
                    if (result.data.status == 200) {
                        UserSpUtils.getUserInfo().apply {
                            // Updating the cached user info lets a later Verify check the new
                            // password without fetching it again.
                            lock_screen_pwd = WKCommonUtils.digest(confirmPassword + UserSpUtils.getUid())
                            UserSpUtils.setUserInfo(this)
                        }
                        // RESULT_OK makes the creating instance finish as well.
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        uiState = uiState.copy(isSaving = false)
                        showMessage(result.data.msg.orEmpty())
                    }
                }

                is ApiResult.Error -> {
                    uiState = uiState.copy(isSaving = false)
                    showMessage(result.exception.message.orEmpty())
                }
            }
        }
    }

    private fun showMessage(message: String) {
        // Blank messages, such as a missing server msg or exception message, show no toast.
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }

    companion object {
        /**
         * Public so other screens can start this activity in a new-password mode; the
         * carried-password key stays private to this class.
         */
        const val EXTRA_IS_SET_NEW_PASSWORD = "isSetNewPwd"
        private const val EXTRA_OLD_PASSWORD = "oldPwd"
    }
}
