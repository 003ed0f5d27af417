/*
 * Runs the reset-password form: the screen reports edits through callbacks that copy uiState, and
 * two requests start from it. requestCode checks the account, asks AuthService for a code through
 * the phone or email endpoint, and on success starts a 60-second resend countdown. submit checks
 * the password length and posts the account, code and new password to the matching reset endpoint.
 * accountBody builds the account part of both requests from uiState and countryCode at the moment
 * of the call, and the country picker result updates countryCode and its label.
 */
package com.chat.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.AuthService
import com.chat.base.base.CommonResponse
import com.chat.base.entity.CountryCodeEntity
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.compose.components.WKSubmitButtonState
import com.chat.login.R
import com.chat.login.entity.EmaiValidator
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/**
 * Forgotten / changed login password: the account gets a code (SMS for a phone account, mail for
 * an email account), then the code and the new password reset the password.
 *
 * Extras: type (0 phone, otherwise email), canEditPhone, phone + zone or email, and logintype
 * (1 when opened from the settings of a logged-in user, whose stored account is used).
 */
class WKResetLoginPwdActivity : WKComposeActivity() {

    private companion object {
        const val DEFAULT_COUNTRY_CODE = "0086"
        const val MIN_PASSWORD_LENGTH = 6
        const val MAX_PASSWORD_LENGTH = 20
        const val CODE_COUNTDOWN_MILLIS = 60_000L
        const val SECOND_MILLIS = 1_000L
        const val COUNTRY_CODE_RESULT = "entity"
    }

    private var uiState by mutableStateOf(ResetLoginPwdUiState())
    /**
     * Dial code in the 00-prefixed form sent as zone, for example 0086; formatCountryCode derives
     * the label shown on screen.
     */
    private var countryCode = DEFAULT_COUNTRY_CODE
    private var countdownTimer: CountDownTimer? = null

    private val chooseAreaCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // A missing entity keeps the previous code.
            val entity = result.data?.getParcelableExtra<CountryCodeEntity>(COUNTRY_CODE_RESULT)
                ?: return@registerForActivityResult
            countryCode = entity.code
            uiState = uiState.copy(countryCodeLabel = formatCountryCode(countryCode), accountError = "")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getIntExtra("type", 0)
        // Settings mode replaces the account from the extras with the one stored for the logged-in
        // user; a blank stored zone keeps the zone from the extras or the default.
        val fromSettings = intent.getIntExtra("logintype", 0) == 1
        var account = if (type == 0) intent.getStringExtra("phone").orEmpty() else intent.getStringExtra("email").orEmpty()
        // A blank zone extra is ignored, so the default 0086 stays.
        intent.getStringExtra("zone")?.takeIf { it.isNotBlank() }?.let { countryCode = it }
        if (fromSettings) {
            val user = UserSpUtils.getUserInfo()
            account = if (type == 0) user.phone.orEmpty() else user.email.orEmpty()
            user.zone?.takeIf { it.isNotBlank() }?.let { countryCode = it }
        }
        uiState = ResetLoginPwdUiState(
            title = getString(R.string.reset_login_pwd_overview_title),
            accountType = type,
            account = account,
            canEditAccount = intent.getBooleanExtra("canEditPhone", false),
            countryCodeLabel = formatCountryCode(countryCode),
        )
        setContent {
            WKLoginComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                ResetLoginPwdScreen(
                    state = uiState,
                    onBackClick = { finish() },
                    onPhoneChange = { value ->
                        if (uiState.canEditAccount) uiState = uiState.copy(account = value.trim(), accountError = "")
                    },
                    onCodeChange = { uiState = uiState.copy(verificationCode = it, verificationCodeError = "") },
                    onPasswordChange = {
                        uiState = uiState.copy(password = it.take(MAX_PASSWORD_LENGTH), passwordError = "")
                    },
                    onAgreementToggle = { uiState = uiState.copy(passwordVisible = it) },
                    onSendCodeClick = ::requestCode,
                    onSubmitClick = ::submit,
                    onLoginClick = { finish() },
                )
            }
        }
    }

    override fun onDestroy() {
        // Stops pending ticks so onTick no longer writes state after the activity is gone.
        countdownTimer?.cancel()
        super.onDestroy()
    }

    private fun accountBody(): JsonObject = JsonObject().apply {
        // When isDefaultAccountType holds, the body carries zone and phone; otherwise it carries
        // only email.
        if (uiState.isDefaultAccountType) {
            addProperty("zone", countryCode)
            addProperty("phone", uiState.account)
        } else {
            addProperty("email", uiState.account)
        }
    }

    private fun validAccount(): Boolean {
        val valid = if (uiState.isDefaultAccountType) {
            // The phone must be non-empty and made only of ASCII digits: 12345 passes, while "+86
            // 123" fails on the '+' and the space.
            uiState.account.isNotEmpty() && uiState.account.all { it in '0'..'9' }
        } else {
            EmaiValidator.validate(uiState.account)
        }
        // A failed check sets the matching error text as a side effect, so callers only need to
        // return.
        if (!valid) {
            uiState = uiState.copy(
                accountError = getString(if (uiState.isDefaultAccountType) R.string.phone_error else R.string.email_error)
            )
        }
        return valid
    }

    private fun requestCode() {
        // validAccount runs only when isSubmittable holds, so the account error appears only for a
        // form the state already accepts.
        if (!uiState.isSubmittable || !validAccount()) return
        uiState = uiState.copy(isRequestingCode = true, verificationCodeError = "")
        lifecycleScope.launch {
            val service = RetrofitUtils.createService(AuthService::class.java)
            val result = ApiCallExecutors.default.execute {
                if (uiState.isDefaultAccountType) service.forgetPasswordCode(accountBody())
                else service.forgetEmailPasswordCode(accountBody())
            }
            // The loading flag is cleared before the result is checked, on success and on failure
            // alike.
            uiState = uiState.copy(isRequestingCode = false)
            // Only status 200 counts as sent; any other status or a failed call puts the message
            // under the code field and starts no countdown.
            when (result) {
                is ApiResult.Success -> if (isOk(result.data)) startCountdown()
                else uiState = uiState.copy(verificationCodeError = result.data.msg.orEmpty())

                is ApiResult.Error -> uiState = uiState.copy(verificationCodeError = result.exception.message.orEmpty())
            }
        }
    }

    private fun submit() {
        if (!uiState.isFormValid || !validAccount()) return
        // Lengths outside 6..20 stop here: a 5-character password shows pwd_length_error and no
        // request is sent.
        if (uiState.password.length !in MIN_PASSWORD_LENGTH..MAX_PASSWORD_LENGTH) {
            uiState = uiState.copy(passwordError = getString(R.string.pwd_length_error))
            return
        }
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Loading)
        lifecycleScope.launch {
            val service = RetrofitUtils.createService(AuthService::class.java)
            // Reuses the account body and adds the code and the new password.
            val body = accountBody().apply {
                addProperty("code", uiState.verificationCode)
                addProperty("pwd", uiState.password)
            }
            val result = ApiCallExecutors.default.execute {
                if (uiState.isDefaultAccountType) service.resetPassword(body) else service.resetEmailPassword(body)
            }
            // null means success; otherwise the server or exception message, which is shown under
            // the code field.
            val message = when (result) {
                is ApiResult.Success -> if (isOk(result.data)) null else result.data.msg.orEmpty()
                is ApiResult.Error -> result.exception.message.orEmpty()
            }
            if (message == null) {
                // The page closes through onLoginClick once the success animation has played.
                uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Success)
            } else {
                uiState = uiState.copy(
                    submitButtonState = WKResetLoginPwdActivityKt.normalizeSubmitState(WKSubmitButtonState.Failure),
                    verificationCodeError = message,
                )
            }
        }
    }

    private fun isOk(response: CommonResponse): Boolean = response.status == 200

    private fun startCountdown() {
        // Cancelling the previous timer keeps two countdowns from writing resendSeconds at once
        // when a code is requested again.
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(CODE_COUNTDOWN_MILLIS, SECOND_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds so the first tick shows 60 rather than 59: 59_995 ms
                // gives (59_995 + 999) / 1000 = 60, and 1 ms left still gives 1.
                uiState = uiState.copy(
                    resendSeconds = ((millisUntilFinished + SECOND_MILLIS - 1L) / SECOND_MILLIS).toInt()
                )
            }

            override fun onFinish() {
                uiState = uiState.copy(resendSeconds = 0)
            }
        }.start()
    }

    private fun formatCountryCode(value: String): String {
        // Strips only a leading "00": 0086 gives +86, 1 gives +1, and "00" or an empty string
        // falls back to +86.
        val code = value.removePrefix("00")
        return if (code.isBlank()) "+86" else "+$code"
    }
}
