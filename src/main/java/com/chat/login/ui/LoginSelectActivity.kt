/*
 * Drives a two-step sign-in screen in Jetpack Compose. The user enters a phone number or email, a
 * server check decides whether the account exists, and the flow branches to password login or to
 * code-based registration. All screen data lives in one observable uiState that is replaced by
 * copy() on each change, and the Compose content reads it. Captcha gates, network calls run in
 * lifecycleScope, and a resend countdown all write back into that state. The activity finishes
 * only when login data is stored and the success animation has ended, or earlier when the
 * device-verification screen returns OK.
 */
package com.chat.login.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Base64
import androidx.activity.SystemBarStyle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.WKApiConfig
import com.chat.api.entity.AppVersion
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.base.act.WKWebViewActivity
import com.chat.base.base.BaseApp
import com.chat.base.brand.BrandLinks
import com.chat.base.brand.BrandRuntime
import com.chat.base.common.WKCommonModel
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.entity.CountryCodeEntity
import com.chat.base.global.WKConstants
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.security.SecondVerificationStatus
import com.chat.base.ui.Theme
import com.chat.base.ui.view.captcha.CaptchaGuard
import com.chat.base.ui.view.captcha.CaptchaScene
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.DataCleanManager
import com.chat.base.utils.WKDeviceUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.compose.components.WKSubmitButtonState
import com.chat.login.R
import com.chat.login.entity.EmaiValidator
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Objects

class LoginSelectActivity : WKComposeActivity() {

    private companion object {

        /**
         * Country code for which phone numbers must be exactly CHINA_PHONE_LENGTH digits;
         * createInitialUiState and the country picker can replace it at runtime.
         */
        const val DEFAULT_COUNTRY_CODE = "0086"
        const val CHINA_PHONE_LENGTH = 11
        const val MIN_PHONE_LENGTH = 5
        /**
         * Input cap applied to every country. validateAccount only demands the exact length for
         * DEFAULT_COUNTRY_CODE, so for other codes any length from MIN_PHONE_LENGTH up to this cap
         * passes.
         */
        const val PHONE_MAX_LENGTH = 11
        const val EMAIL_MAX_LENGTH = 50
        /**
         * Password rule used by both register and login as the inclusive range 6..20.
         * changePassword already truncates to 20, so in practice only too-short passwords are
         * rejected.
         */
        const val MIN_PASSWORD_LENGTH = 6
        const val MAX_PASSWORD_LENGTH = 20
        const val CODE_COUNTDOWN_MILLIS = 60_000L
        const val SECOND_MILLIS = 1_000L
        /**
         * Extra key under which ChooseAreaCodeActivity returns its CountryCodeEntity.
         */
        const val COUNTRY_CODE_RESULT = "entity"
        /**
         * Intent extra read by showOtherDeviceLoginIfNeeded. Only the values 1, 2 and 3 show a
         * dialog.
         */
        const val EXTRA_FROM = "from"
        const val OTHER_DEVICE_LOGIN_DIALOG_TAG = "OtherDeviceLoginDialog"
    }

    /**
     * Stored with the leading "00" (for example "0086"). It is prefixed as-is to the phone digits
     * by fullAccount and is shown through formatCountryCode.
     */
    internal var countryCode = DEFAULT_COUNTRY_CODE
    /**
     * Single source of truth for the screen. Every handler replaces it with copy(), which makes
     * Compose recompose loginAccountScreen.
     */
    internal var uiState by mutableStateOf(LoginAccountUiState())
    /**
     * When non-null, the device-verification dialog is shown. Clearing it on dismiss or on Next
     * hides the dialog.
     */
    private var loginAuthRequest by mutableStateOf<LoginAuthRequest?>(null)
    private var updateApiDialogShown by mutableStateOf(false)
    private var countdownTimer: CountDownTimer? = null
    /**
     * Held so that login can reject a second tap while a request is active, and so
     * returnToAccountInput can cancel it.
     */
    private var passwordLoginJob: Job? = null
    /**
     * Both this flag and successAnimationFinished must be true before
     * finishAfterSuccessfulLoginIfReady closes the screen. loginResult resets both.
     */
    internal var loginDataReady = false
    private var successAnimationFinished = false
    private var logoClickCount = 0
    private var otherDeviceLoginDialog: CancelConfirmDialog? = null
    /**
     * Receives requirePasswordLoginCaptcha as its constructor argument. login sets whether a
     * captcha is required before each attempt.
     */
    private val passwordLoginCaptcha = PasswordLoginCaptchaFlow(::requirePasswordLoginCaptcha)

    /**
     * Activity-result launchers are registered as field initializers, because registration must
     * happen before the activity is started.
     */
    private val chooseAreaCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCountryCodeResult(it)
        }
    private val loginAuthLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLoginAuthResult(it)
        }

    override fun supportSlideBack(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window edge-to-edge styling is applied before super.onCreate and before any content is
        // set.
        configureComposeWindow()
        super.onCreate(savedInstanceState)
        // Rebuilt from saved user info. As a side effect it may also overwrite countryCode.
        uiState = createInitialUiState()
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
        // Dialogs and the update check start once, before the Compose content is set.
        showOtherDeviceLoginIfNeeded()
        checkAppUpdate()
        setContent {
            WKLoginComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                loginAccountScreen(
                    uiState = uiState,
                    appName = getString(R.string.app_name),
                    onBackClick = ::returnToAccountInput,
                    onChooseCountry = ::chooseCountryCode,
                    onChangeAccountType = ::changeAccountType,
                    onChangePhone = ::changePhone,
                    onChangeEmail = ::changeEmail,
                    onRequestCode = ::requestRegistrationCode,
                    onAgreementChange = {
                        uiState = uiState.copy(agreementChecked = it, agreementError = "")
                    },
                    onOpenPrivacy = { openWebPage(BrandLinks.privacyPolicyUrl()) },
                    onOpenAgreement = { openWebPage(BrandLinks.userAgreementUrl()) },
                    onChangeCode = ::changeVerificationCode,
                    onPasswordVisibilityChange = {
                        uiState = uiState.copy(passwordVisible = it)
                    },
                    onChangeInvitationCode = ::changeInvitationCode,
                    onChangePassword = ::changePassword,
                    onSubmit = ::submitCurrentStep,
                    onForgotPassword = ::openForgotPassword,
                    onLogoClick = ::handleLogoClick,
                    onServerAddressClick = ::showUpdateApiDialog,
                    onOpenSettings = {
                        LiveEventBus.get<String>("TO_SETTING").post("LoginSelectActivity")
                    },
                    onSuccessAnimationFinished = ::handleSuccessAnimationFinished
                )
                // The Next button clears the request first, so the dialog closes before
                // InputLoginAuthVerifCodeActivity is launched with the captured request.
                loginAuthRequest?.let { request ->
                    LoginAuthDialog(
                        title = getString(R.string.login_device_verification_title),
                        desc = getString(R.string.app_name),
                        onDismiss = { loginAuthRequest = null },
                        onNext = {
                            loginAuthRequest = null
                            openLoginAuthVerification(request)
                        }
                    )
                }
                if (updateApiDialogShown) {
                    UpdateApiDialog(
                        onDismiss = { updateApiDialogShown = false },
                        onUpdate = ::applyUpdatedApiRoot
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown so no tick writes state after destruction. dismissAllowingStateLoss
        // lets the dialog be removed even after state has been saved.
        countdownTimer?.cancel()
        otherDeviceLoginDialog?.dismissAllowingStateLoss()
        otherDeviceLoginDialog = null
        super.onDestroy()
    }

    private fun configureComposeWindow() {
        val dark = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (dark) SystemBarStyle.dark(Color.TRANSPARENT)
            else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (dark) SystemBarStyle.dark(Color.TRANSPARENT)
            else SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
        )
    }

    /**
     * Restores the last used account type and values from saved user info. Email (type 1) is
     * chosen only when email login is enabled and the saved login_type is 1; otherwise phone (type
     * 0) is used. The saved zone is restored into countryCode only for phone accounts. Phone
     * values are cleaned the same way as in changePhone, for example "+86 123-4567" becomes
     * "861234567".
     */
    private fun createInitialUiState(): LoginAccountUiState {
        val userInfo = UserSpUtils.getUserInfo()
        val emailEnabled = BrandRuntime.INSTANCE.current().features.emailLoginEnabled
        val accountType = if (emailEnabled && userInfo.login_type == 1) {
            1
        } else {
            0
        }
        if (accountType == 0 && userInfo.zone.orEmpty().isNotBlank()) {
            countryCode = userInfo.zone.orEmpty()
        }
        return LoginAccountUiState(
            accountType = accountType,
            phone = userInfo.phone.orEmpty().filter(Char::isDigit).take(PHONE_MAX_LENGTH),
            email = userInfo.email.orEmpty().replace(" ", "").take(EMAIL_MAX_LENGTH),
            countryCodeLabel = formatCountryCode(countryCode),
            emailLoginEnabled = emailEnabled,
            serverAddress = currentServerAddress()
        )
    }

    /**
     * Requests for email mode are ignored when email login is disabled. A switch always returns to
     * AccountInput and wipes the password, code, invitation code and all errors, so no data from
     * the other account type carries over.
     */
    internal fun changeAccountType(accountType: Int) {
        if (!uiState.emailLoginEnabled && accountType == 1) return
        uiState = uiState.copy(
            accountType = accountType,
            step = LoginAccountStep.AccountInput,
            accountError = "",
            verificationCodeError = "",
            passwordError = "",
            agreementError = "",
            password = "",
            verificationCode = "",
            invitationCode = "",
            submitButtonState = WKSubmitButtonState.Idle
        )
    }

    /**
     * Non-digits are dropped and the result is cut to 11 characters. The account error clears on
     * each keystroke.
     */
    internal fun changePhone(value: String) {
        uiState = uiState.copy(
            phone = value.filter(Char::isDigit).take(PHONE_MAX_LENGTH),
            accountError = "",
            submitButtonState = LoginSelectActivityKt.normalizeSubmitState(uiState.submitButtonState)
        )
    }

    /**
     * Spaces are removed and the email is capped at 50 characters.
     */
    internal fun changeEmail(value: String) {
        uiState = uiState.copy(
            email = value.replace(" ", "").take(EMAIL_MAX_LENGTH),
            accountError = "",
            submitButtonState = LoginSelectActivityKt.normalizeSubmitState(uiState.submitButtonState)
        )
    }

    /**
     * formatting rules depend on whether the current account is a phone account, so the same text
     * may be kept differently for phone and email.
     */
    internal fun changeVerificationCode(value: String) {
        uiState = uiState.copy(
            verificationCode = formatVerificationCode(
                value,
                uiState.isPhoneAccount
            ),
            verificationCodeError = "",
            submitButtonState = LoginSelectActivityKt.normalizeSubmitState(uiState.submitButtonState)
        )
    }

    internal fun changeInvitationCode(value: String) {
        uiState = RegistrationInvitationCodeKt.withInviteCode(uiState, value)
    }

    /**
     * Longer input is cut at MAX_PASSWORD_LENGTH, so the upper bound of the later length check
     * cannot fail.
     */
    internal fun changePassword(value: String) {
        uiState = uiState.copy(
            password = value.take(MAX_PASSWORD_LENGTH),
            passwordError = "",
            submitButtonState = LoginSelectActivityKt.normalizeSubmitState(uiState.submitButtonState)
        )
    }

    internal fun chooseCountryCode() {
        chooseAreaCodeLauncher.launch(Intent(this, ChooseAreaCodeActivity::class.java))
    }

    /**
     * Routes the single submit button by step. AccountInput asks the server whether the account
     * exists, and the other two steps register or log in.
     */
    internal fun submitCurrentStep() {
        when (uiState.step) {
            LoginAccountStep.AccountInput -> checkAccountRegistration()
            LoginAccountStep.NewAccountRegistration -> register()
            LoginAccountStep.ExistingAccountLogin -> login()
        }
    }

    /**
     * Requires a submittable new-account form and a valid account. The code request is then gated
     * behind a SEND_REGISTER_CODE captcha. In the reply, a missing status becomes 400 (an error)
     * and a missing exist becomes 0 (a new account).
     */
    internal fun requestRegistrationCode() {
        if (!uiState.isNewAccountSubmittable || !validateAccount()) return
        CaptchaGuard.require(this, CaptchaScene.SEND_REGISTER_CODE) {
            uiState = uiState.copy(verificationCodeError = "", isRequestingCode = true)
            lifecycleScope.launch {
                when (val result = ApiCallExecutors.default.execute { codeApi() }) {
                    is ApiResult.Success -> setRegisterCodeSuccess(
                        result.data.status ?: 400,
                        result.data.msg,
                        result.data.exist ?: 0
                    )

                    is ApiResult.Error -> showError(result.exception.message)
                }
            }
        }
    }

    /**
     * Rejects a password outside 6..20 before showing the captcha. For example, a password of
     * length 5 shows pwd_length_error and stops here.
     */
    private fun register() {
        if (!uiState.isSubmitEnabled) return
        if (uiState.password.length !in MIN_PASSWORD_LENGTH..<(MAX_PASSWORD_LENGTH + 1)) {
            uiState = uiState.copy(passwordError = getString(R.string.pwd_length_error))
            return
        }
        CaptchaGuard.require(this, CaptchaScene.REGISTER) {
            startRegistration()
        }
    }

    /**
     * Runs from the captcha callback, so isSubmitEnabled is checked again because the form may
     * have changed while the captcha was open. On success the returned user is stored and passed
     * to loginResult exactly as in password login.
     */
    private fun startRegistration() {
        if (!uiState.isSubmitEnabled) return
        uiState = uiState.copy(
            verificationCodeError = "",
            invitationCodeError = "",
            passwordError = "",
            submitButtonState = WKSubmitButtonState.Loading
        )
        lifecycleScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                registerApi(
                    RegisterRequest(
                        username = fullAccount(),
                        password = uiState.password,
                        code = uiState.verificationCode,
                        name = uiState.resolvedNickname(),
                        invite_code = uiState.invitationCode.trim()
                    )
                )
            }) {
                is ApiResult.Success -> {
                    saveLoginInfo(result.data)
                    loginResult(result.data)
                }

                is ApiResult.Error -> showError(result.exception.message)
            }
        }
    }

    /**
     * First submit step. It validates the account, requires the agreement box, then sends the full
     * account, the Base64-encoded RSA public key and the device description to isRegisterApi.
     * setAccountRegistrationResult turns the exist flag into the next step.
     */
    private fun checkAccountRegistration() {
        if (!validateAccount()) return
        if (!uiState.agreementChecked) {
            uiState = uiState.copy(agreementError = getString(R.string.agree_auth_tips))
            return
        }
        uiState = uiState.copy(agreementError = "", submitButtonState = WKSubmitButtonState.Loading)
        lifecycleScope.launch {
            when (val result = ApiCallExecutors.default.execute {
                isRegisterApi(
                    IsRegisterRequest(
                        username = fullAccount(),
                        pub_key = Base64.encodeToString(UserSpUtils.rSAPublicKey.toByteArray(), Base64.NO_WRAP),
                        device = JsonObject().apply {
                            addProperty("device_id", WKConstants.getDeviceID())
                            addProperty("device_name", WKDeviceUtils.getInstance().deviceName)
                            addProperty("device_model", WKDeviceUtils.getInstance().systemModel)
                        }
                    )
                )
            }) {
                is ApiResult.Success -> {
                    val response = result.data
                    // Only 0 (new) and 1 (existing) are valid answers
                    setAccountRegistrationResult(
                        if (response.exist in 0..1) 200 else 400,
                        response.msg,
                        response.exist
                    )
                }

                is ApiResult.Error -> {
                    // errorCode reads the business code of an HttpError. Code 120 wipes local data
                    // before the message is shown.
                    if (errorCode(result.exception) == 120) {
                        clearAllLocalDataAndNotificationService()
                    }
                    showError(result.exception.message)
                }
            }
        }
    }

    /**
     * Runs only on the login step, only while the button is interactive, and only if no login job
     * is active. The credentials are captured here, and the captcha requirement is refreshed from
     * the current PasswordLoginCaptchaState session. When showCaptchaIfRequired returns false, the
     * login runs at once. Otherwise the lambda given to it is the route into performPasswordLogin.
     */
    private fun login() {
        if (uiState.step != LoginAccountStep.ExistingAccountLogin || !uiState.submitButtonState.isInteractive) return
        if (passwordLoginJob?.isActive == true) return
        if (uiState.password.length !in MIN_PASSWORD_LENGTH..<(MAX_PASSWORD_LENGTH + 1)) {
            uiState = uiState.copy(passwordError = getString(R.string.pwd_length_error))
            return
        }
        val account = fullAccount()
        val password = uiState.password
        uiState = uiState.copy(passwordError = "")
        passwordLoginCaptcha.setRequired(PasswordLoginCaptchaState.getCurrentSession().isRequired)
        if (!passwordLoginCaptcha.showCaptchaIfRequired { performPasswordLogin(account, password) }) {
            performPasswordLogin(account, password)
        }
    }

    /**
     * The account and password are snapshotted before the captcha opens, so they can be compared
     * once it is verified.
     */
    internal fun requirePasswordLoginCaptcha(onVerified: () -> Unit) {
        val account = fullAccount()
        val password = uiState.password
        CaptchaGuard.require(this, CaptchaScene.PASSWORD_LOGIN) {
            // Skip if the user changed the step or credentials while the captcha was open
            if (uiState.step == LoginAccountStep.ExistingAccountLogin &&
                fullAccount() == account && uiState.password == password
            ) {
                onVerified()
            }
        }
    }

    /**
     * Sets Loading and sends username, password and device info. A success reply with an empty
     * name counts as a failure: its status and message update the captcha session, and status 120
     * wipes local data. An HttpError with code 110 is read for uid and phone and opens the
     * device-verification dialog. Any other error shows its message under the password field.
     */
    private fun performPasswordLogin(account: String, password: String) {
        // Checked again here because this can run later from the captcha callback, after the
        // button state or job has changed.
        if (!uiState.submitButtonState.isInteractive || passwordLoginJob?.isActive == true) return
        uiState = uiState.copy(
            passwordError = "",
            submitButtonState = WKSubmitButtonState.Loading
        )
        passwordLoginJob = lifecycleScope.launch {
            val loginParams = JsonObject().apply {
                addProperty("username", account) // 帐号名
                addProperty("password", password)
                add("device", JsonObject().apply {
                    addProperty("device_id", WKConstants.getDeviceID())
                    addProperty("device_name", WKDeviceUtils.getInstance().deviceName)
                    addProperty("device_model", WKDeviceUtils.getInstance().systemModel)
                })
            }
            when (val result = ApiCallExecutors.default.execute { fetchPasswordLogin(loginParams) }) {
                is ApiResult.Success -> {
                    if (result.data.name.isNotEmpty()) {
                        saveLoginInfo(result.data)
                        loginResult(result.data)
                    } else {
                        PasswordLoginCaptchaState.getCurrentSession().updateFromErrorCode(result.data.status, result.data.msg)
                        if (result.data.status == 120) {
                            clearAllLocalDataAndNotificationService()
                        }
                        // Turns the Loading button into Failure before the message is routed to
                        // the password field.
                        hideLoading()
                        showError(result.data.msg)
                    }
                }

                is ApiResult.Error -> {
                    PasswordLoginCaptchaState.getCurrentSession().updateFromApiException(result.exception)
                    hideLoading()
                    if (errorCode(result.exception) == 110) {
                        val entity = result.exception.parseLoginAuthUser()
                        setLoginFail(
                            110,
                            entity.uid,
                            entity.phone
                        )
                    } else {
                        showError(result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Back leaves the activity only from the first step. From the login or registration step it
     * returns to account input instead.
     */
    private fun handleBackPress() {
        if (uiState.step == LoginAccountStep.AccountInput) {
            finish()
        } else {
            returnToAccountInput()
        }
    }

    /**
     * Cancels the login job and the resend timer, so no late result or tick writes into the reset
     * state. It also clears every field that belongs to the second step.
     */
    internal fun returnToAccountInput() {
        passwordLoginJob?.cancel()
        countdownTimer?.cancel()
        uiState = uiState.copy(
            step = LoginAccountStep.AccountInput,
            accountError = "",
            verificationCodeError = "",
            passwordError = "",
            agreementError = "",
            password = "",
            passwordVisible = false,
            verificationCode = "",
            invitationCode = "",
            resendSeconds = 0,
            isRequestingCode = false,
            submitButtonState = WKSubmitButtonState.Idle
        )
    }

    /**
     * Passes the current account to the reset screen. A phone account sends its digits and the
     * zone with its "00" prefix, and an email account sends the email.
     */
    internal fun openForgotPassword() {
        startActivity(
            Intent(this, WKResetLoginPwdActivity::class.java).apply {
                putExtra("canEditPhone", true)
                putExtra("type", uiState.accountType)
                if (uiState.isPhoneAccount) {
                    putExtra("phone", uiState.phone)
                    putExtra("zone", countryCode)
                } else {
                    putExtra("email", uiState.email)
                }
            }
        )
    }

    private fun openWebPage(url: String) {
        startActivity(Intent(this, WKWebViewActivity::class.java).putExtra("url", url))
    }

    /**
     * Stores the session. When im_token is empty, the regular token is also used as the IM token.
     */
    internal fun saveLoginInfo(loginUserInfo: UserInfoEntity) {
        SecondVerificationStatus.INSTANCE.onLogin(loginUserInfo)
        UserSpUtils.setUserInfo(loginUserInfo)
        UserSpUtils.setToken(loginUserInfo.token)
        UserSpUtils.setImToken(loginUserInfo.im_token.ifEmpty { loginUserInfo.token })
        UserSpUtils.setUid(loginUserInfo.uid)
        UserSpUtils.setName(loginUserInfo.name)
    }

    /**
     * Always clears the requesting flag first. A non-200 code shows the server message, and exist
     * 1 shows account_exist. Only a new account starts the 60-second resend countdown.
     */
    internal fun setRegisterCodeSuccess(code: Int, message: String?, exist: Int) {
        uiState = uiState.copy(isRequestingCode = false)
        if (code != 200) {
            uiState = uiState.copy(verificationCodeError = errorMessage(message))
            return
        }
        if (exist == 1) {
            uiState = uiState.copy(verificationCodeError = getString(R.string.account_exist))
            return
        }
        uiState = uiState.copy(verificationCodeError = "")
        startCountdown()
    }

    /**
     * exist 1 moves to the password login step, and any other accepted value moves to
     * registration. The password, codes and errors are cleared in both cases.
     */
    private fun setAccountRegistrationResult(code: Int, message: String?, exist: Int) {
        if (code != 200) {
            uiState = uiState.copy(
                accountError = errorMessage(message),
                submitButtonState = WKSubmitButtonState.Failure
            )
            return
        }
        uiState = uiState.copy(
            step = if (exist == 1) {
                LoginAccountStep.ExistingAccountLogin
            } else {
                LoginAccountStep.NewAccountRegistration
            },
            accountError = "",
            verificationCodeError = "",
            passwordError = "",
            agreementError = "",
            password = "",
            verificationCode = "",
            invitationCode = "",
            submitButtonState = WKSubmitButtonState.Idle
        )
    }

    /**
     * The code argument is not read. The missing uid or phone values become empty strings for the
     * dialog request.
     */
    private fun setLoginFail(code: Int, uid: String?, phone: String?) {
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Failure) //显示失败
        showLoginAuthDialog(phone.orEmpty(), uid.orEmpty())
    }

    /**
     * A Loading button becomes Failure, and other button states are kept. The message is then
     * placed by step. On the registration step, a message containing the marker text checked by
     * isInvitationCodeError goes to the invitation field; otherwise it goes to the code field.
     */
    internal fun showError(message: String?) {
        uiState = uiState.copy(
            isRequestingCode = false,
            submitButtonState = if (uiState.submitButtonState == WKSubmitButtonState.Loading) {
                WKSubmitButtonState.Failure
            } else {
                uiState.submitButtonState
            }
        )
        val value = errorMessage(message)
        when (uiState.step) {
            LoginAccountStep.AccountInput -> {
                uiState = uiState.copy(accountError = value)
            }

            LoginAccountStep.ExistingAccountLogin -> {
                uiState = uiState.copy(passwordError = value)
            }

            LoginAccountStep.NewAccountRegistration -> {
                val invitationError = isInvitationCodeError(message)
                uiState = uiState.copy(
                    verificationCodeError = if (invitationError) "" else value,
                    invitationCodeError = if (invitationError) value else uiState.invitationCodeError
                )
            }
        }
    }

    private fun isInvitationCodeError(message: String?): Boolean = "邀请码" in message.orEmpty()

    /**
     * Always writes accountError, clearing it when the account is valid. With 0086 a phone must
     * have exactly 11 digits, and with other codes at least 5. Emails are checked by
     * EmaiValidator.
     */
    private fun validateAccount(): Boolean {
        val valid = if (uiState.isPhoneAccount) {
            if (countryCode == DEFAULT_COUNTRY_CODE) {
                uiState.phone.length == CHINA_PHONE_LENGTH
            } else {
                uiState.phone.length >= MIN_PHONE_LENGTH
            }
        } else {
            EmaiValidator.validate(uiState.email)
        }
        val message = when {
            valid -> ""
            uiState.isPhoneAccount -> getString(R.string.phone_error)
            else -> getString(R.string.email_error)
        }
        uiState = uiState.copy(accountError = message)
        return valid
    }

    /**
     * Ticks every second for 60 seconds. Each tick rounds the remaining time up to whole seconds.
     */
    private fun startCountdown() {
        // The previous timer is cancelled first, so only one timer ever writes resendSeconds.
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(CODE_COUNTDOWN_MILLIS, SECOND_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                uiState = uiState.copy(
                    resendSeconds = ((millisUntilFinished + SECOND_MILLIS - 1L) / SECOND_MILLIS).toInt()
                )
            }

            override fun onFinish() {
                uiState = uiState.copy(resendSeconds = 0)
            }
        }.start()
    }

    /**
     * The update check runs once at start. A dialog is shown only when the returned version has a
     * non-blank download_url.
     */
    private fun checkAppUpdate() {
        WKCommonModel.getInstance().getAppNewVersion(false, WKDeviceUtils.getInstance().getVersionName(this)) { appVersion ->
            showNewVersionIfAvailable(appVersion)
        }
    }

    private fun showNewVersionIfAvailable(appVersion: AppVersion) {
        if (!appVersion.download_url.isNullOrBlank()) {
            WKDialogUtils.getInstance().showNewVersionDialog(this, appVersion)
        }
    }

    /**
     * Closes the dialog, stores the new API root and resets the Retrofit client through
     * RetrofitUtils.resetClient. It then re-reads the address, so the label shows the value now in
     * effect.
     */
    internal fun applyUpdatedApiRoot(apiRoot: String) {
        updateApiDialogShown = false
        WKApiConfig.setApiAddress(apiRoot)
        RetrofitUtils.resetClient()
        uiState = uiState.copy(serverAddress = currentServerAddress())
    }

    internal fun showUpdateApiDialog() {
        updateApiDialogShown = true
    }

    private fun showLoginAuthDialog(phone: String, uid: String) {
        loginAuthRequest = LoginAuthRequest(phone, uid, uiState.accountType)
    }

    private fun openLoginAuthVerification(request: LoginAuthRequest) {
        loginAuthLauncher.launch(
            Intent(this, InputLoginAuthVerifCodeActivity::class.java).apply {
                putExtra("uid", request.uid)
                putExtra("phone", request.phone)
                putExtra("type", request.accountType)
            }
        )
    }

    private fun onCountryCodeResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        // Nothing changes if the picker returns no entity. Otherwise the new code replaces
        // countryCode and clears any account error.
        val entity = result.data?.getParcelableExtra<CountryCodeEntity>(COUNTRY_CODE_RESULT) ?: return
        countryCode = entity.code
        uiState = uiState.copy(
            countryCodeLabel = formatCountryCode(countryCode),
            accountError = "",
            submitButtonState = LoginSelectActivityKt.normalizeSubmitState(uiState.submitButtonState)
        )
    }

    /**
     * The verification screen returning OK is passed on to this activity's caller as OK, and this
     * screen closes.
     */
    private fun onLoginAuthResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Clearing runs asynchronously. Only its success callback launches resetDeviceAndExit, and a
     * failure does nothing.
     */
    internal fun clearAllLocalDataAndNotificationService() {
        DataCleanManager.clearAllLocalData(BaseApp.context, object : DataCleanManager.OnClearDataListener {
            override fun onSuccess() {
                lifecycleScope.launch { resetDeviceAndExit() }
            }

            override fun onFail() = Unit
        })
    }

    /**
     * A null user only ends the loading state. Otherwise the button shows Success and
     * login_success is posted. loginDataReady is then set on the main thread after a hop through
     * Dispatchers.IO, so the ready flag and the animation flag are both read on the main thread.
     */
    internal fun loginResult(loginUserInfo: UserInfoEntity?) {
        if (loginUserInfo == null) {
            hideLoading()
            return
        }
        loginDataReady = false
        successAnimationFinished = false
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Success)
        LiveEventBus.get<Boolean>("login_success").post(true)
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                loginDataReady = true
                finishAfterSuccessfulLoginIfReady()
            }
        }
    }

    internal fun handleSuccessAnimationFinished() {
        successAnimationFinished = true
        finishAfterSuccessfulLoginIfReady()
    }

    /**
     * Whichever of the two flags becomes true second triggers the finish. The isFinishing check
     * stops a second finish call.
     */
    internal fun finishAfterSuccessfulLoginIfReady() {
        if (loginDataReady && successAnimationFinished && !isFinishing) finish()
    }

    /**
     * Same button rule as showError, but without showing any message.
     */
    internal fun hideLoading() {
        uiState = uiState.copy(
            isRequestingCode = false,
            submitButtonState = if (uiState.submitButtonState == WKSubmitButtonState.Loading) {
                WKSubmitButtonState.Failure
            } else {
                uiState.submitButtonState
            }
        )
    }

    /**
     * from 2 picks wk_ban, from 3 picks editpassword, and from 1 picks other_device_login. A
     * missing extra defaults to 0, and any other value shows no dialog.
     */
    private fun showOtherDeviceLoginIfNeeded() {
        val from = intent.getIntExtra(EXTRA_FROM, 0)
        if (from != 1 && from != 2 && from != 3) return
        val message = getString(
            when (from) {
                2 -> R.string.wk_ban
                3 -> R.string.editpassword
                else -> R.string.other_device_login
            }
        )
        otherDeviceLoginDialog = CancelConfirmDialog(
            title = Objects.requireNonNull(getString(com.chat.base.R.string.str_base_tips)),
            content = message,
            confirmText = getString(com.chat.base.R.string.sure),
            confirmAction = { }
        ).also { it.show(supportFragmentManager, OTHER_DEVICE_LOGIN_DIALOG_TAG) }
    }

    /**
     * The count must exceed 5, so the sixth tap reveals the server address. The counter then
     * restarts at 0.
     */
    internal fun handleLogoClick() {
        logoClickCount += 1
        if (logoClickCount > 5) {
            logoClickCount = 0
            uiState = uiState.copy(showServerAddress = true, serverAddress = currentServerAddress())
        }
    }

    /**
     * Only a leading "00" is stripped. For example, "0086" gives "+86" and "001" gives "+1", while
     * an empty result such as from "00" falls back to "+86".
     */
    private fun formatCountryCode(value: String): String {
        val code = value.removePrefix("00")
        return if (code.isBlank()) "+86" else "+$code"
    }

    /**
     * The address saved under api_base_url wins. When it is blank, WKApiConfig.baseUrl is used.
     */
    private fun currentServerAddress(): String {
        return SPUtils.getString("api_base_url").orEmpty()
            .ifBlank { WKApiConfig.baseUrl.orEmpty() }
    }

    /**
     * Phone accounts are sent with the raw country code prefix. For example, "0086" with phone
     * "12345678901" gives "008612345678901".
     */
    private fun fullAccount(): String {
        return if (uiState.isPhoneAccount) "$countryCode${uiState.phone}" else uiState.email
    }

    /**
     * A null or blank server message is replaced by the generic login_account_request_failed text.
     */
    private fun errorMessage(message: String?): String {
        return message?.takeIf { it.isNotBlank() } ?: getString(R.string.login_account_request_failed)
    }

    /**
     * For an HttpError, the business code is preferred over the HTTP status. Any other exception
     * gives -1, which never matches 110 or 120.
     */
    internal fun errorCode(exception: ApiException): Int {
        return when (exception) {
            is ApiException.HttpError -> exception.businessCode ?: exception.httpCode
            else -> -1
        }
    }

    /**
     * Reads phone, uid and email from the raw error body of an HttpError. A missing or blank body
     * returns an empty entity. runCatching swallows any parse error, and the fields set before the
     * failure are kept.
     */
    private fun ApiException.parseLoginAuthUser(): UserInfoEntity {
        val body = (this as? ApiException.HttpError)?.rawBody
        val entity = UserInfoEntity()
        if (body.isNullOrBlank()) return entity

        runCatching {
            val json = JsonParser.parseString(body).asJsonObject
            entity.phone = json["phone"]?.asString.orEmpty()
            entity.uid = json["uid"]?.asString.orEmpty()
            entity.email = json["email"]?.asString.orEmpty()
        }

        return entity
    }

}
