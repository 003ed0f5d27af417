/*
 * Runs the account-deletion screen, where the user requests a verification code and then submits
 * it. onCreate reads the stored user info to choose the email or phone flow, masks that identity
 * and seeds a Compose-observed state; the screen renders this state and calls back into this
 * class. Requesting a code passes a captcha check, calls the matching send endpoint and, on status
 * 200, starts a 60-second countdown. Submitting sends the entered code and, on status 200, posts
 * "exit_login" on the event bus; on any failure it clears the submitting flag and shows the
 * message. Coroutine results are dropped once the activity is finishing or destroyed.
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
import com.chat.api.security.RiskActionGate
import com.chat.api.security.RiskActions
import com.chat.api.service.UserService
import com.chat.base.ui.Theme
import com.chat.base.ui.view.captcha.CaptchaGuard
import com.chat.base.ui.view.captcha.CaptchaScene
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InputDestroyAccountCodeActivity : AppCompatActivity() {

    /**
     * Kept so that startCountdown can cancel a running countdown before starting a new one, and so
     * that onDestroy can stop it.
     */
    private var countdownJob: Job? = null

    /**
     * Backed by Compose state, so each copy() reassignment recomposes the screen. Updates always
     * replace the whole object.
     */
    private var uiState by mutableStateOf(DestroyAccountCodeUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (darkMode) {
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
        val userInfo = UserSpUtils.getUserInfo()
        // Any login_type other than 0 takes the email flow.
        val isEmailAccount = userInfo.login_type != PHONE_LOGIN_TYPE
        val maskedIdentity = maskMiddle(
            when {
                isEmailAccount -> userInfo.email.orEmpty()
                else -> userInfo.phone.orEmpty()
            }
        )
        uiState = DestroyAccountCodeUiState(
            isEmailAccount = isEmailAccount,
            maskedIdentity = maskedIdentity,
            maxCodeLength = codeLengthCore(isEmailAccount),
        )
        // The screen gets method references for back, code input, code request and submit.
        setContent { WKSecurityComposeTheme(darkTheme = darkMode) { DestroyAccountCodeScreen(uiState, ::finish, ::updateCode, ::requestVerificationCode, ::submitDestroyAccount) } }
    }

    fun requestVerificationCode() {
        if (!uiState.canRequestCode) return
        CaptchaGuard.require(this, CaptchaScene.SEND_DESTROY_ACCOUNT_CODE) {
            // Checked again because the state may have changed while the captcha was shown, which
            // prevents a duplicate send.
            if (!uiState.canRequestCode) return@require
            // Marks the request as in flight. sendDestroyAccountCode clears this flag once any
            // result arrives.
            uiState = uiState.copy(isRequestingCode = true)
            sendDestroyAccountCode()
        }
    }

    private fun sendDestroyAccountCode() {
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                val service = NetworkRuntime.createService(UserService::class.java)
                if (uiState.isEmailAccount) {
                    service.sendemailDestroyCode()
                } else {
                    service.sendDestroyCode()
                }
            }
            // Skips state changes and toasts after the activity is leaving.
            if (isFinishing || isDestroyed) return@launch
            uiState = uiState.copy(isRequestingCode = false)
            when (result) {
                is ApiResult.Success -> {
                    // Only a body status of 200 counts as sent. Any other status shows the
                    // server's message, and blank messages are suppressed by showMessage.
                    if (result.data.status == 200) {
                        startCountdown()
                    } else {
                        showMessage(result.data.msg ?: "")
                    }
                }
                is ApiResult.Error -> {
                    showMessage(result.exception.message ?: "")
                }
            }
        }
    }

    private fun showMessage(message: String) {
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }

    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = lifecycleScope.launch {
            // Publishes 60, 59, … 1, one per second, then 0, so the retry lock lasts about 60
            // seconds.
            for (second in CODE_RETRY_SECONDS downTo 1) {
                uiState = uiState.copy(retryAfterSeconds = second)
                delay(1_000)
            }
            uiState = uiState.copy(retryAfterSeconds = 0)
        }
    }

    fun submitDestroyAccount() {
        if (!uiState.isCodeSubmittable) return
        uiState = uiState.copy(isSubmitting = true)
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                val service = NetworkRuntime.createService(UserService::class.java)
                if (uiState.isEmailAccount) {
                    service.destroyemailAccount(uiState.code)
                } else {
                    // On the phone path the call runs through RiskActionGate, which supplies the
                    // assertion passed to destroyAccount.
                    RiskActionGate.runAuthorized(
                        RiskActions.destroyUserPath(uiState.code),
                    ) { assertion ->
                        service.destroyAccount(uiState.code, assertion)
                    }
                }
            }
            if (isFinishing || isDestroyed) return@launch
            when (result) {
                is ApiResult.Success -> {
                    if (result.data.status == 200) {
                        // isSubmitting is left true on success, so the screen stays locked while
                        // exit_login is handled.
                        LiveEventBus.get<Any>("exit_login").post(0)
                    } else {
                        uiState = uiState.copy(isSubmitting = false)
                        showMessage(result.data.msg ?: "")
                    }
                }

                is ApiResult.Error -> {
                    uiState = uiState.copy(isSubmitting = false)
                    showMessage(result.exception.message ?: "")
                }
            }
        }
    }

    fun updateCode(value: String) {
        // The request lambda reads uiState.code when it runs, so edits during a submit could
        // change the code that is sent.
        if (uiState.isSubmitting) return
        uiState = uiState.copy(
            code = normalizeCodeCore(value, uiState.maxCodeLength),
        )
    }

    override fun onDestroy() {
        countdownJob?.cancel()
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    private companion object {
        /**
         * The only login_type value treated as a phone account.
         */
        const val PHONE_LOGIN_TYPE = 0
        const val CODE_RETRY_SECONDS = 60
    }
}
