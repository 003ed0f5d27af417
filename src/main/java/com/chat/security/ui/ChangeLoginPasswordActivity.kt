/*
 * Screen where the user changes their login password by typing the current password, a new one and
 * a confirmation. The typed text, the error message and the submitting and succeeded flags live in
 * Compose state on the activity, and renderScreen reads them back through the activity parameter.
 * submit checks the entries locally, then sends the old and new password as JSON through
 * RiskActionGate, and the coroutine writes the outcome back into the same state. Once succeeded is
 * set, the fields lock and the submit button is given finish as its animation-finished callback.
 */
package com.chat.security.ui

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.security.RiskActionGate
import com.chat.api.service.UserService
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar
import com.chat.security.R
import com.chat.security.center.SecurityError
import com.chat.security.center.SecurityField
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class ChangeLoginPasswordActivity : WKComposeActivity() {

    /**
     * Turned on for this screen because it holds password entries; what the flag does is up to
     * WKComposeActivity.
     */
    override val disableScreenshot: Boolean = true

    /**
     * Each field is backed by mutableStateOf, so writes from the text callbacks and from the
     * submit coroutine both recompose renderScreen.
     */
    private var oldPassword by mutableStateOf("")
    private var newPassword by mutableStateOf("")
    private var confirmation by mutableStateOf("")
    /**
     * Null means there is no message. Any non-null value, even an empty string, puts the
     * confirmation field in error and the button in Failure.
     */
    private var error by mutableStateOf<String?>(null)
    /**
     * True from the moment a request starts until its finally block runs. While it is true, back,
     * the fields and submit are all blocked.
     */
    private var submitting by mutableStateOf(false)
    /**
     * Nothing here resets this once it is set, so after a success the fields stay disabled and
     * submit returns at once.
     */
    private var succeeded by mutableStateOf(false)

    /**
     * With slide-back off, the only ways out are the BackHandler and the top bar, and both check
     * submitting.
     */
    override fun supportSlideBack(): Boolean = false

    @Composable
    private fun renderScreen(activity: ChangeLoginPasswordActivity, darkModeStatus: Boolean) {
        // Back is ignored while a request is running, so the activity is not finished before the
        // result comes back.
        BackHandler { if (!activity.submitting) activity.finish() }
        WKSecurityComposeTheme(darkModeStatus) {
            // safeDrawing and imePadding keep the content clear of the transparent system bars set
            // in onCreate and of the keyboard.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.sc_background))
                    .windowInsetsPadding(WindowInsets.safeDrawing)
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                pageTopBar(
                    title = stringResource(R.string.sc_risk_password),
                    leftIcon = stringResource(R.string.sc_back),
                    canClickListener = { if (!activity.submitting) activity.finish() },
                )
                // weight(1f) gives the form the height left under the top bar, and it scrolls when
                // the keyboard shrinks that height.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.sc_change_password_hint),
                        color = colorResource(R.color.sc_secondary),
                    )
                    // Typing in any field clears error, so the message and the Failure state go
                    // away on the next edit. The old password is cut to 64 characters; the other
                    // two fields are cut to LOGIN_PASSWORD_MAX_LENGTH.
                    SecurityField(
                        value = activity.oldPassword,
                        onValueChange = {
                            activity.oldPassword = it.take(64)
                            activity.error = null
                        },
                        labelResId = R.string.sc_password,
                        hintResId = R.string.sc_password_placeholder,
                        isPassword = true,
                        enabled = !activity.submitting && !activity.succeeded,
                    )
                    SecurityField(
                        value = activity.newPassword,
                        onValueChange = {
                            activity.newPassword = it.take(LOGIN_PASSWORD_MAX_LENGTH)
                            activity.error = null
                        },
                        labelResId = R.string.sc_new_password,
                        hintResId = R.string.sc_new_password_hint,
                        isPassword = true,
                        enabled = !activity.submitting && !activity.succeeded,
                    )
                    // Only this field shows an error. Messages from local checks and from the
                    // server all land here, with SecurityError.Unavailable as the marker.
                    SecurityField(
                        value = activity.confirmation,
                        onValueChange = {
                            activity.confirmation = it.take(LOGIN_PASSWORD_MAX_LENGTH)
                            activity.error = null
                        },
                        labelResId = R.string.sc_confirm_password,
                        hintResId = R.string.sc_confirm_password_hint,
                        isPassword = true,
                        enabled = !activity.submitting && !activity.succeeded,
                        error = if (activity.error != null) SecurityError.Unavailable else null,
                        errorText = activity.error,
                    )
                    // States are checked in order: Loading first, then Success, then Failure.
                    // Enabling only needs all three fields to be non-empty; the length and match
                    // rules are left to submit.
                    WKSubmitButton(
                        text = stringResource(R.string.sc_save),
                        state = when {
                            activity.submitting -> WKSubmitButtonState.Loading
                            activity.succeeded -> WKSubmitButtonState.Success
                            activity.error != null -> WKSubmitButtonState.Failure
                            else -> WKSubmitButtonState.Idle
                        },
                        onClick = activity::submit,
                        enabled = activity.oldPassword.isNotEmpty() &&
                            activity.newPassword.isNotEmpty() &&
                            activity.confirmation.isNotEmpty(),
                        onAnimationFinished = activity::finish,
                    )
                }
            }
        }
    }

    /**
     * Checks run in a fixed order (length, then match, then differs from old), and the first one
     * that fails sets its message and returns before any request is made. For example, new "abc"
     * with confirmation "abd" reports only the length hint.
     */
    private fun submit() {
        if (submitting || succeeded) return
        // The range includes both ends, so 5 characters is rejected and 6 is accepted.
        if (newPassword.length !in 6..LOGIN_PASSWORD_MAX_LENGTH) {
            error = getString(R.string.sc_new_password_hint)
            return
        }
        if (newPassword != confirmation) {
            error = getString(R.string.sc_password_mismatch)
            return
        }
        if (newPassword == oldPassword) {
            error = getString(R.string.sc_password_same)
            return
        }
        // The body is built from the values at tap time, and the fields are disabled while the
        // request runs.
        val body = JsonObject().apply {
            addProperty("password", oldPassword)
            addProperty("new_password", newPassword)
        }
        // Set before launch, so a second tap returns at the first guard in submit.
        submitting = true
        error = null
        lifecycleScope.launch {
            try {
                when (val result = ApiCallExecutors.default.execute {
                    // runAuthorized is given the endpoint path and a block that receives a token,
                    // and the updatePassword call is made with that token. execute turns the
                    // outcome into Success or Error.
                    RiskActionGate.runAuthorized("/v1/user/updatepassword") { token ->
                        RetrofitUtils.createService(UserService::class.java).updatePassword(body, token)
                    }
                }) {
                    is ApiResult.Success -> {
                        // Success only means a response arrived; the status in the body decides.
                        // Any other status shows msg, and if msg is null error becomes "", which
                        // still shows Failure with no text.
                        if (result.data.status == 200) {
                            // The passwords are removed from state once they are no longer needed.
                            oldPassword = ""
                            newPassword = ""
                            confirmation = ""
                            succeeded = true
                        } else {
                            error = result.data.msg.orEmpty()
                        }
                    }
                    is ApiResult.Error -> error = result.exception.message.orEmpty()
                }
            } finally {
                // finally runs on every exit from the try, so the button always leaves Loading.
                submitting = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read once and used for both the system bar style and the Compose theme.
        val isDark = Theme.getDarkModeStatus(this)
        // Both bar styles are transparent, so content draws behind them and relies on the
        // safeDrawing padding. The dark style is chosen for dark mode.
        enableEdgeToEdge(
            statusBarStyle = if (isDark) {
                SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
            }
        )
        super.onCreate(savedInstanceState)
        setContent { renderScreen(this, isDark) }
    }
}
