/*
 * Screen that checks the account's bound email before rebinding; its Compose state lives in
 * uiState and is driven by LiveData from AccountBindViewModel. Requesting a code passes a captcha
 * and calls getVertifyEmailCode, and success starts a countdown. Submitting the code shows Loading
 * until voucherCode arrives. A non-empty voucher is then held until the screen reports the submit
 * finished, and is passed as the auth extra to BindPhoneOrEmailActivity. The alternative path
 * checks frozen status, then either verifies bind cooldown and opens phone verification or, with
 * no phone bound, shows a dialog leading to password verification.
 */
package com.chat.security.ui

import com.chat.compose.components.WKSubmitButtonState
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SharedViewModelLazy
import androidx.lifecycle.SharedViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider
import com.chat.base.base.BaseResponse
import com.chat.base.global.WKConfig
import com.chat.base.kotlin.StatusConst
import com.chat.base.ui.Theme
import com.chat.base.ui.view.captcha.CaptchaGuard
import com.chat.base.ui.view.captcha.CaptchaScene
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.base.views.dialog.CustomBaseDialog
import com.chat.security.R
import com.chat.security.entity.VoucherCodeResponse
import com.chat.security.service.AccountBindShareViemModel
import com.chat.security.service.AccountBindViewModel
import com.chat.security.service.FrozenStatusResult

/**
 * Used when the code text changes; it applies resetFailureState and nothing else.
 */
internal fun normalizeSubmitState(state: WKSubmitButtonState): WKSubmitButtonState =
    resetFailureState(state)

/**
 * Failure becomes Idle so the button can be used again; every other state is returned as it is.
 */
internal fun resetFailureState(state: WKSubmitButtonState): WKSubmitButtonState {
    return if (state == WKSubmitButtonState.Failure) WKSubmitButtonState.Idle else state
}


class VertifyEmailActivity : AppCompatActivity() {
    /**
     * Scoped to this activity; every observer in observeViewModel reads from it.
     */
    private val viewModel: AccountBindViewModel by viewModels()

    // Shared across the account-bind screens, created with a plain NewInstanceFactory
    private val shareVm: AccountBindShareViemModel by SharedViewModelLazy(
        AccountBindShareViemModel::class.java,
        null,
        { SharedViewModelStoreOwner },
        { ViewModelProvider.NewInstanceFactory() },
    )
    /**
     * Each assignment replaces the whole snapshot and recomposes VertifyEmailScreen.
     */
    private var uiState by mutableStateOf(VertifyEmailUiState())
    /**
     * Voucher from a successful verification, kept until openBindPhoneOrEmail takes it. It is
     * cleared on a new submit or when an empty voucher arrives.
     */
    private var pendingVoucherCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        // Dark mode gets dark transparent bars. Light mode gets a transparent status bar and a
        // light navigation bar with a dark scrim.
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
        // Registered with ActManagerUtils here and removed again in onDestroy.
        ActManagerUtils.getInstance().addActivity(this)
        // The showTip extra defaults to true, so the alternative option shows unless a caller
        // passes false, as the phone screen does.
        uiState = VertifyEmailUiState(
            maskedEmail = viewModel.maskEmail(),
            showAlternative = intent.getBooleanExtra("showTip", true),
        )
        // Observers follow this activity's lifecycle, so results are delivered only while it is at
        // least started.
        observeViewModel()
        setContent {
            WKSecurityComposeTheme(darkTheme = isDarkMode) {
                // Editing the code clears a Failure button through normalizeSubmitState; the other
                // callbacks go to the methods below.
                VertifyEmailScreen(
                    state = uiState,
                    onBack = ::finish,
                    onCodeChange = { code ->
                        uiState = uiState.copy(
                            code = code,
                            submitButtonState = normalizeSubmitState(uiState.submitButtonState),
                        )
                    },
                    onGetCode = ::requestVerificationCode,
                    onSubmit = ::submitVerificationCode,
                    onAlternativeVerification = ::tryAlternativeVerification,
                    onSubmitFinished = ::openBindPhoneOrEmail,
                )
            }
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    private fun observeViewModel() {
        viewModel.vertifyCodeResult.observe(this) { onCodeSent(it) }
        viewModel.countDownSeconds.observe(this) { updateCountdown(it) }
        viewModel.voucherCode.observe(this) { onVoucherResult(it) }
        viewModel.bindCoolDownResult.observe(this) { onVerifyResponse(it) }
        viewModel.toastMessage.observe(this) { showMessageRes(it) }
        viewModel.frozenStatusResult.observe(this) { onFrozenStatus(it) }
        viewModel.status.observe(this) { it?.let(::onStatusError) }
    }

    /**
     * Checked before the captcha so a disabled button opens nothing.
     */
    private fun requestVerificationCode() {
        if (!uiState.isSubmittable) {
            return
        }
        CaptchaGuard.require(this, CaptchaScene.SEND_BIND_ACCOUNT_CODE) {
            sendVerificationCode()
        }
    }

    /**
     * Checked again because the captcha callback runs later, when the countdown or button state
     * may have changed.
     */
    private fun sendVerificationCode() {
        if (!uiState.isSubmittable) {
            return
        }
        // Follows the screen's showTip setting; onCodeSent and onStatusError keep the same value.
        uiState = uiState.copy(showAlternative = intent.getBooleanExtra("showTip", true))
        viewModel.getVertifyEmailCode()
    }

    /**
     * Needs a code that passes SecurityRules. Loading is later replaced by Success or Failure in
     * onVoucherResult, or by Failure in onStatusError.
     */
    private fun submitVerificationCode() {
        if (!uiState.canVerifyCode) {
            return
        }
        pendingVoucherCode = null
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Loading)
        viewModel.vertifyEmail(uiState.code)
    }

    /**
     * Keeps repeated taps from sending more frozen-status requests; onFrozenStatus,
     * onVerifyResponse and onStatusError clear the flag.
     */
    private fun tryAlternativeVerification() {
        if (uiState.isCheckingAlternative) {
            return
        }
        uiState = uiState.copy(isCheckingAlternative = true)
        viewModel.getFrozenStatus(-1)
    }

    /**
     * Runs once per voucher: clearing it first means a repeated finish callback opens nothing. The
     * button goes back to Idle for when the user returns.
     */
    private fun openBindPhoneOrEmail() {
        val voucher = pendingVoucherCode ?: return
        pendingVoucherCode = null
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Idle)
        startActivity(Intent(this, BindPhoneOrEmailActivity::class.java).putExtra("auth", voucher))
    }

    /**
     * A resource id of 0 shows nothing.
     */
    private fun showMessageRes(resId: Int) {
        if (resId != 0) {
            showMessage(getString(resId))
        }
    }

    private fun showMessage(message: String) {
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }

    /**
     * Only success starts the countdown, whose ticks reach updateCountdown through
     * countDownSeconds.
     */
    private fun onCodeSent(result: BaseResponse) {
        uiState = uiState.copy(showAlternative = intent.getBooleanExtra("showTip", true))
        if (result.isSuccess()) {
            viewModel.startCountdown()
            return
        }
        showMessage(result.msg.orEmpty())
    }

    /**
     * Negative ticks are clamped, so -1 becomes 0, which lets isSubmittable pass again.
     */
    private fun updateCountdown(seconds: Int) {
        uiState = uiState.copy(retryAfterSeconds = seconds.coerceAtLeast(0))
    }

    /**
     * A null or empty voucher counts as failure: the button shows Failure and the server text is
     * shown if it is not blank.
     */
    private fun onVoucherResult(result: VoucherCodeResponse) {
        val voucherCode = result.voucher_code.orEmpty()
        if (voucherCode.isNotEmpty()) {
            pendingVoucherCode = voucherCode
            uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Success)
        } else {
            pendingVoucherCode = null
            uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Failure)
            showMessage(result.msg.orEmpty())
        }
    }

    /**
     * Handles the bind cooldown result. Success opens phone verification with showTip false, so
     * that screen starts with showAlternative false.
     */
    private fun onVerifyResponse(result: BaseResponse) {
        uiState = uiState.copy(isCheckingAlternative = false)
        if (result.isSuccess()) {
            val intent = Intent(this, VertifyPhoneActivity::class.java)
            intent.putExtra("showTip", false)
            startActivity(intent)
        } else {
            showMessage(result.msg.orEmpty())
        }
    }

    /**
     * Records operate type 0 in the shared view model before opening password verification, then
     * closes this screen.
     */
    private fun navigateToPwd() {
        shareVm.setOperateType(0)
        startActivity(Intent(this, VertifyPwdActivity::class.java))
        finish()
    }

    /**
     * Only status 200 goes on. With no bound phone the rebind dialog is shown; otherwise the flag
     * is set again while verifyBindCooldown runs.
     */
    private fun onFrozenStatus(result: FrozenStatusResult) {
        uiState = uiState.copy(isCheckingAlternative = false)
        if (result.status == 200) {
            if (viewModel.userInfo.phone.isEmpty()) {
                showTipDialog()
                return
            }
            uiState = uiState.copy(isCheckingAlternative = true)
            viewModel.verifyBindCooldown(0)
            return
        }
        showMessage(result.msg.orEmpty())
    }

    private fun showTipDialog() {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(getString(R.string.bindtipdialog_content_1)).append('\n')
        stringBuilder.append('\n')
        val colorSpan = ForegroundColorSpan(Color.parseColor("#528ffa"))
        // The span starts after the first text and the blank line. For example, a first text of 10
        // characters gives startIndex 12, and the span runs to the end of the formatted second
        // text.
        val startIndex = stringBuilder.length
        stringBuilder.append(
            getString(
                R.string.bindtipdialog_content_2,
                WKConfig.getInstance().appConfig.bind_cooling.toString(),
            ),
        )
        stringBuilder.setSpan(colorSpan, startIndex, stringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // SpannedString makes a fixed copy of the builder for the dialog.
        val spannedString = SpannedString(stringBuilder)
        // The dialog has no cancel action; confirming goes to navigateToPwd.
        CustomBaseDialog(
            getString(R.string.kind_tips),
            spannedString,
            getString(R.string.cancel),
            getString(R.string.gobind),
            cancelAction = null,
        ) { navigateToPwd() }.show(supportFragmentManager, "rebind_tip")
    }

    /**
     * Only Error and Failed act. Both release the alternative flag and turn a Loading button into
     * Failure, leaving other button states alone. Only Failed with non-blank text shows a message.
     */
    private fun onStatusError(status: StatusConst.Status) {
        if (status == StatusConst.Status.Error || status == StatusConst.Status.Failed) {
            uiState = uiState.copy(
                showAlternative = intent.getBooleanExtra("showTip", true),
                isCheckingAlternative = false,
                submitButtonState = if (uiState.submitButtonState == WKSubmitButtonState.Loading) {
                    WKSubmitButtonState.Failure
                } else {
                    uiState.submitButtonState
                },
            )
            if (status == StatusConst.Status.Failed && status.msg.isNotBlank()) {
                showMessage(status.msg)
            }
        }
    }
}
