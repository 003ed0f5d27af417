/*
 * Asks the user to confirm a login started elsewhere, using an auth code read from the launching
 * intent. The activity keeps a Compose-observed state and renders it through a themed screen. On
 * submit it calls the auth service and maps the result into a button state and an error message.
 * Cancel and a successful submit both close the activity, and further submits are ignored while a
 * request is running.
 */
package com.chat.login.ui

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.AuthService
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.compose.components.WKSubmitButtonState
import com.chat.login.R
import kotlinx.coroutines.launch

class WKWebLoginConfirmActivity : WKComposeActivity() {

    /**
     * Held in Compose state, so every reassignment recomposes the screen; updates replace it
     * through copy() rather than mutating it.
     */
    private var uiState by mutableStateOf(WKWebLoginConfirmUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = Theme.getDarkModeStatus(this)
        // In light mode the status bar is fully transparent, while the navigation bar uses a white
        // scrim, with a semi-transparent dark scrim as its dark variant.
        enableEdgeToEdge(
            statusBarStyle = if (isDark) SystemBarStyle.dark(Color.TRANSPARENT)
            else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (isDark) SystemBarStyle.dark(Color.TRANSPARENT)
            else SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
        )
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, which is still sent unchanged when the user
        // confirms.
        val authCode = intent.getStringExtra(EXTRA_AUTH_CODE).orEmpty()

        setContent {
            setLoginContent(isDark, this, authCode)
        }
    }

    @Composable
    private fun setLoginContent(
        isDark: Boolean,
        activity: WKWebLoginConfirmActivity,
        authCode: String
    ) {
        WKLoginComposeTheme(isDark) {
            WKWebLoginConfirmScreen(
                state = activity.uiState,
                onCancelClick = { activity.finish() },
                onSubmitClick = { activity.confirmLogin(authCode) },
                onSubmitSuccess = { activity.finish() }
            )
        }
    }

    private fun confirmLogin(authCode: String) {
        // Ignores repeat taps while a request is in flight, so only one confirm call runs at a
        // time.
        if (uiState.submitButtonState == WKSubmitButtonState.Loading) return
        // Clears any earlier error so a retry does not show a stale message.
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Loading, errorMessage = null)
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(AuthService::class.java).confirmWebLogin(authCode)
            }
            when (result) {
                is ApiResult.Success -> {
                    // A successful call can still report failure in its body; only a status of 200
                    // counts as confirmed.
                    if (result.data.status == 200) {
                        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Success)
                    } else {
                        // A null or blank server message falls back to the localized default text.
                        uiState = uiState.copy(
                            submitButtonState = WKSubmitButtonState.Failure,
                            errorMessage = result.data.msg?.takeIf { it.isNotBlank() }
                                ?: getString(R.string.web_login_failed)
                        )
                    }
                }

                is ApiResult.Error -> {
                    // Uses the same fallback rule for the exception's message.
                    uiState = uiState.copy(
                        submitButtonState = WKSubmitButtonState.Failure,
                        errorMessage = result.exception.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.web_login_failed)
                    )
                }
            }
        }
    }

    private companion object {
        const val EXTRA_AUTH_CODE = "auth_code"
    }
}
