/*
 * Lets the user set a chat password: a Compose screen collects the login password and a chat
 * password entered twice, and submitting sends the login password plus a uid-salted digest of the
 * chat password to UserService.chatPwd. All screen data lives in one immutable uiState that each
 * edit or submit phase replaces with a copy; the screen reads it and reports changes back through
 * callbacks. Submission checks canSubmit, then that both chat entries match, then marks the button
 * Loading. It finishes in a lifecycleScope coroutine as Success, which also caches the digest in
 * the stored user info, or as Failure.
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
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.WKCommonUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.compose.components.WKSubmitButtonState
import com.chat.security.R
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/**
 * 更改聊天密码
 */
class ChatPwdActivity : AppCompatActivity() {

    /**
     * Compose snapshot state, so each reassignment recomposes ChatPwdScreen with the new value.
     */
    internal var uiState by mutableStateOf(ChatPwdUiState())

    private fun showMessage(message: String) {
        WKToastUtils.getInstance().showToastNormal(message)
    }

    private fun submitChatPassword() {
        // Length and button checks run before the match check, so the mismatch toast appears only
        // for complete input; for example "abcdef", "123456", "123457" with an interactive button
        // passes canSubmit but fails the next check and sends nothing.
        if (!uiState.canSubmit) {
            return
        }
        if (!uiState.doPasswordsMatch) {
            showMessage(getString(R.string.chat_pwd_two_passwords_do_not_match))
            return
        }

        // The values are copied before the coroutine starts, so edits typed while the request runs
        // change neither what is sent nor what is cached.
        val loginPwd = uiState.loginPassword
        val chatPwd = uiState.chatPassword
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Loading)
        lifecycleScope.launch {
            val jsonObject = JsonObject()
            jsonObject.addProperty("login_pwd", loginPwd)
            // The chat password is sent as a digest salted with the user's uid
            jsonObject.addProperty("chat_pwd", WKCommonUtils.digest(chatPwd + UserSpUtils.getUid()))

            when (
                val result = ApiCallExecutors.default.execute {
                    NetworkRuntime.createService(UserService::class.java)
                        .chatPwd(jsonObject)
                }
            ) {
                is ApiResult.Success -> {
                    // The same digest that was sent is written into the cached user info, so the
                    // local copy agrees with what the server reported as successful.
                    val userInfo = UserSpUtils.getUserInfo()
                    userInfo.chat_pwd = WKCommonUtils.digest(chatPwd + UserSpUtils.getUid())
                    UserSpUtils.setUserInfo(userInfo)
                    showMessage(getString(com.chat.base.R.string.str_success))
                    uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Success)
                }

                is ApiResult.Error -> {
                    // Failure is set on every error, while a toast appears only when the exception
                    // message is non-null and not blank.
                    uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Failure)
                    result.exception.message
                        ?.takeIf { it.isNotBlank() }
                        ?.let(::showMessage)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkModeEnabled = Theme.getDarkModeStatus(this)
        // Edge-to-edge is set up before super.onCreate with transparent system bars; in light mode
        // the navigation bar instead gets a white scrim, plus a half-transparent dark scrim for
        // when the system is in dark mode.
        enableEdgeToEdge(
            statusBarStyle = if (darkModeEnabled) {
                SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    android.graphics.Color.TRANSPARENT,
                    android.graphics.Color.TRANSPARENT,
                )
            },
            navigationBarStyle = if (darkModeEnabled) {
                SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    android.graphics.Color.WHITE,
                    Color.argb(128, 27, 27, 27),
                )
            },
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // This registration is paired with the removal in onDestroy.
        ActManagerUtils.getInstance().addActivity(this)
        setContent {
            WKSecurityComposeTheme(darkTheme = darkModeEnabled) {
                // Each field edit stores the new text and passes the current button state through
                // ChatPwdActivityKt.normalizeSubmitState; a finished submission closes the
                // activity.
                ChatPwdScreen(
                    state = uiState,
                    onBack = ::finish,
                    onLoginPwdChange = {
                        uiState = uiState.copy(
                            loginPassword = it,
                            submitButtonState = ChatPwdActivityKt.normalizeSubmitState(uiState.submitButtonState),
                        )
                    },
                    onChatPwdChange = {
                        uiState = uiState.copy(
                            chatPassword = it,
                            submitButtonState = ChatPwdActivityKt.normalizeSubmitState(uiState.submitButtonState),
                        )
                    },
                    onConfirmPwdChange = {
                        uiState = uiState.copy(
                            confirmChatPassword = it,
                            submitButtonState = ChatPwdActivityKt.normalizeSubmitState(uiState.submitButtonState),
                        )
                    },
                    onSubmit = ::submitChatPassword,
                    onSubmitFinished = ::finish,
                )
            }
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
