/*
 * Runs a login step in which the user enters a code sent to the phone or email of a given uid,
 * with the intent's type choosing which (0 means phone, any other value means email). All screen
 * data sits in one Compose state object, uiState, and every callback replaces it with a copy so
 * the screen recomposes. Resending goes through a captcha check, then a send request, then a
 * 60-second CountDownTimer that feeds resendSeconds. Submitting checks the code: a result with a
 * name stores credentials and posts a login event, while status 120 wipes local data, reports a
 * device reset and ends the process.
 */
package com.chat.login.ui

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Process
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.AuthService
import com.chat.base.base.BaseApp
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.security.SecondVerificationStatus
import com.chat.base.ui.Theme
import com.chat.base.ui.view.captcha.CaptchaGuard
import com.chat.base.ui.view.captcha.CaptchaScene
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.DataCleanManager
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess
import kotlin.time.Duration.Companion.milliseconds

class InputLoginAuthVerifCodeActivity : WKComposeActivity() {
    /**
     * Updates always assign a copy rather than mutate, so fields not named in copy keep their
     * values and Compose sees a new object.
     */
    private var uiState by mutableStateOf(LoginVerificationCodeUiState())

    private var uid: String = ""
    /**
     * Zero selects the phone endpoints and any other value the email ones, both when sending and
     * when checking a code.
     */
    private var type: Int = 0
    /**
     * At most one timer is live at a time; it is cancelled in onDestroy so onTick stops writing
     * state once the activity is gone.
     */
    private var timer: CountDownTimer? = null

    /**
     * Reached only when the code check returns status 120. Local data is cleared first, and only
     * then is the server told through deviceReseted; isSubmitting stays true until one of these
     * callbacks settles it.
     */
    private fun clearAllLocalDataAndNotificationService() {
        DataCleanManager.clearAllLocalData(BaseApp.context, object : DataCleanManager.OnClearDataListener {
            override fun onSuccess() {
                lifecycleScope.launch {
                    // Runs only after local data is cleared. On an Error result, or if clearing
                    // fails, loading is cleared and the process keeps running.
                    val result = ApiCallExecutors.default.execute {
                        RetrofitUtils.createService(AuthService::class.java)
                            .deviceReseted()
                    }
                    when (result) {
                        is ApiResult.Success -> {
                            // Terminate the process once the device reset has been acknowledged
                            delay(500.milliseconds)
                            Process.killProcess(Process.myPid())
                            exitProcess(0)
                        }
                        is ApiResult.Error -> showError(result.exception.message)
                    }
                }
            }

            // Clears both loading flags without showing any message.
            override fun onFail() = hideLoading()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        configureComposeWindow()
        super.onCreate(savedInstanceState)
        uid = intent.getStringExtra(EXTRA_UID).orEmpty()
        type = intent.getIntExtra(EXTRA_TYPE, 0)
        // Matches the endpoint choice in sendCodeAfterCaptcha and submit, which also treat every
        // nonzero type as email.
        val isEmail = type != 0
        // On first launch savedInstanceState is null, so the code is empty and resendSeconds is 0;
        // after recreation both come back from the bundle.
        uiState = LoginVerificationCodeUiState(
            maskedIdentity = intent.getStringExtra(EXTRA_IDENTITY).orEmpty(),
            isEmail = isEmail,
            verificationCode = savedInstanceState?.getString(STATE_VERIFICATION_CODE).orEmpty(),
            resendSeconds = savedInstanceState?.getInt(STATE_RESEND_SECONDS) ?: 0,
        )
        // A restored value such as 42 starts a fresh 42-second timer, so time spent during
        // recreation is not subtracted.
        if (uiState.resendSeconds > 0) {
            startCountdown(uiState.resendSeconds)
        }
        setContent {
            ThemedContent()
        }
    }

    /**
     * Only the code and the remaining seconds are saved; the request flags are not, so a request
     * in flight appears idle after recreation.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString(STATE_VERIFICATION_CODE, uiState.verificationCode)
        savedInstanceState.putInt(STATE_RESEND_SECONDS, uiState.resendSeconds)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    private fun configureComposeWindow() {
        val isDark = Theme.getDarkModeStatus(this)
        val statusBarStyle = if (isDark) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        val navigationBarStyle = if (isDark) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            // In light mode the navigation bar gets white with a half-transparent dark scrim
            // (alpha 0x80) as its dark-icon variant.
            SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 27, 27, 27))
        }
        enableEdgeToEdge(statusBarStyle, navigationBarStyle)
    }

    @Composable
    private fun ThemedContent() {
        // Content is always drawn with the light theme; only the system bar styles follow dark
        // mode.
        WKLoginComposeTheme(darkTheme = false) {
            // Each edit is passed through formatVerificationCode, using phone rules when the
            // account isn't email, and clears any error shown.
            LoginVerificationCodeScreen(
                state = uiState,
                onBack = ::finish,
                onCodeChange = { value ->
                    uiState = uiState.copy(
                        verificationCode = formatVerificationCode(value, isPhoneAccount = !uiState.isEmail),
                        verificationCodeError = "",
                    )
                },
                onResend = ::requestCode,
                onSubmit = ::submit,
            )
        }
    }

    private fun requestCode() {
        // Returns early when the state reports that resending isn't allowed or when uid is blank,
        // for example when the intent carried no EXTRA_UID.
        if (!uiState.canResendCode || uid.isBlank()) return
        // The send request starts only from the captcha callback, so sendCodeAfterCaptcha runs
        // only after the check has completed.
        CaptchaGuard.require(this, CaptchaScene.SEND_LOGIN_CODE) {
            sendCodeAfterCaptcha()
        }
    }

    private fun sendCodeAfterCaptcha() {
        // Set before the request; each result path clears it again, through setSendCodeResult or
        // the Error branch.
        uiState = uiState.copy(isRequestingCode = true)
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                val jsonObject = JsonObject()
                jsonObject.addProperty("uid", uid)
                if (type == 0) {
                    RetrofitUtils.createService(AuthService::class.java)
                        .sendLoginAuthCode(jsonObject)
                } else {
                    RetrofitUtils.createService(AuthService::class.java)
                        .sendLoginEmailCode(jsonObject)
                }
            }
            when (result) {
                is ApiResult.Success -> setSendCodeResult(result.data.status, result.data.msg)
                is ApiResult.Error -> {
                    uiState = uiState.copy(isRequestingCode = false)
                    showError(result.exception.message)
                }
            }
        }
    }

    private fun setSendCodeResult(status: Int, msg: String?) {
        uiState = uiState.copy(isRequestingCode = false)
        // Status 200 means the code was sent and starts the full 60-second wait; any other status
        // shows the server's message instead.
        if (status == 200) {
            startCountdown()
        } else {
            showError(msg)
        }
    }

    private fun startCountdown(durationSeconds: Int = COUNTDOWN_SECONDS) {
        // Cancel any running timer so two timers never write resendSeconds at once.
        timer?.cancel()
        uiState = uiState.copy(resendSeconds = durationSeconds)
        // Int seconds times the Long tick gives a Long duration, so 60 becomes 60 000 ms ticking
        // every 1000 ms.
        timer = object : CountDownTimer(durationSeconds * TICK_MILLIS, TICK_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                // Round up so the last partial second is still shown
                val seconds = ((millisUntilFinished + TICK_MILLIS - 1) / TICK_MILLIS).toInt()
                // For example, 59 400 ms left gives (59 400 + 999) / 1000 = 60, so the display
                // holds 60 until a whole second has passed.
                uiState = uiState.copy(resendSeconds = seconds)
            }

            override fun onFinish() {
                // Set to zero here because onTick is not guaranteed to report a final zero.
                uiState = uiState.copy(resendSeconds = 0)
            }
        }.start()
    }

    private fun submit() {
        // Does nothing unless the state reports a valid code and uid is set, so repeated taps
        // while invalid send no request.
        if (!uiState.isVerificationCodeValid || uid.isBlank()) return
        uiState = uiState.copy(isSubmitting = true, verificationCodeError = "")
        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                val jsonObject = JsonObject()
                jsonObject.addProperty("uid", uid)
                jsonObject.addProperty("code", uiState.verificationCode)
                if (type == 0) {
                    RetrofitUtils.createService(AuthService::class.java)
                        .checkLoginPhone(jsonObject)
                } else {
                    RetrofitUtils.createService(AuthService::class.java)
                        .checkLoginEmail(jsonObject)
                }
            }
            when (result) {
                is ApiResult.Success -> {
                    // Status 120 leads to the device-reset path instead of a login, even though
                    // the call itself succeeded.
                    if (result.data.status == 120) {
                        clearAllLocalDataAndNotificationService()
                    } else if (result.data.name.isNotEmpty()) {
                        saveLoginInfo(result.data)
                        loginResult(result.data)
                    } else {
                        showError(result.data.msg)
                    }
                }
                is ApiResult.Error -> showError(result.exception.message)
            }
        }
    }

    private fun showError(msg: String?) {
        // A null or blank message leaves the error empty, but both loading flags are still
        // cleared.
        uiState = uiState.copy(
            verificationCodeError = msg.takeUnless { it.isNullOrBlank() }.orEmpty(),
            isRequestingCode = false,
            isSubmitting = false,
        )
    }

    private fun hideLoading() {
        uiState = uiState.copy(isSubmitting = false, isRequestingCode = false)
    }

    private fun loginResult(userInfoEntity: UserInfoEntity) {
        uiState = uiState.copy(isSubmitting = false)
        currentFocus?.clearFocus()
        // Hides the soft keyboard after focus is dropped so it doesn't stay open over the next
        // screen.
        WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
        // Other screens learn of the login only through this event; the activity does not finish
        // itself here.
        LiveEventBus.get<Boolean>("login_success").post(true)
    }

    private fun saveLoginInfo(userInfoEntity: UserInfoEntity) {
        SecondVerificationStatus.INSTANCE.onLogin(userInfoEntity)
        val uid = userInfoEntity.uid
        val token = userInfoEntity.token
        val name = userInfoEntity.name
        // Falls back to the login token when the server sends an empty im_token.
        val imToken = userInfoEntity.im_token.ifEmpty { userInfoEntity.token }
        UserSpUtils.setUserInfo(userInfoEntity)
        UserSpUtils.setToken(token)
        UserSpUtils.setImToken(imToken)
        UserSpUtils.setUid(uid)
        UserSpUtils.setName(name)
    }

    private companion object {
        const val EXTRA_UID = "uid"
        const val EXTRA_TYPE = "type"
        /**
         * The key is "phone" for both account types; it carries the masked phone or email shown on
         * screen.
         */
        const val EXTRA_IDENTITY = "phone"
        const val STATE_VERIFICATION_CODE = "verification_code"
        const val STATE_RESEND_SECONDS = "resend_seconds"
        const val COUNTDOWN_SECONDS = 60
        const val TICK_MILLIS = 1000L
    }
}
