/*
 * Screen that checks the account's bound phone, following the same pattern as the email screen:
 * Compose state in uiState is driven by LiveData from AccountBindViewModel. A code request passes
 * a captcha and sets isRequestingCode until the result or an error status arrives; success starts
 * a countdown. A submitted code shows Loading until voucherCode arrives. A non-empty voucher is
 * passed as the auth extra to BindPhoneOrEmailActivity when onAlternativeBind fires. The
 * alternative path checks frozen status, then either verifies bind cooldown and opens email
 * verification or, with no email bound, offers a dialog leading to password verification.
 */
package com.chat.security.ui

import com.chat.compose.components.WKSubmitButtonState
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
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
 * Applies the same rule as resetPhoneFailureState under another name.
 */
internal fun normalizePhoneSubmitState(state: WKSubmitButtonState): WKSubmitButtonState =
    resetPhoneFailureState(state)

/**
 * Failure becomes Idle; every other state is returned as it is.
 */
internal fun resetPhoneFailureState(state: WKSubmitButtonState): WKSubmitButtonState {
    return if (state == WKSubmitButtonState.Failure) WKSubmitButtonState.Idle else state
}


class VertifyPhoneActivity : AppCompatActivity() {

    /**
     * Scoped to this activity and observed in observeViewModel.
     */
    private val viewModel: AccountBindViewModel by viewModels()
    /**
     * Uses the bind flow's process-wide store, and NewInstanceFactory, which needs the view model
     * to have a no-argument constructor.
     */
    private val shareVm: AccountBindShareViemModel by SharedViewModelLazy(
        AccountBindShareViemModel::class.java,
        null,
        { SharedViewModelStoreOwner },
        { ViewModelProvider.NewInstanceFactory() }
    )

    /**
     * Whole-screen Compose state; each copy assigned here recomposes VertifyPhoneScreen.
     */
    private var uiState by mutableStateOf(VertifyPhoneUiState())
    /**
     * Set by handleVoucherCode on success and taken once by openBindPhoneOrEmail. It is cleared on
     * a new submit or on failure.
     */
    private var pendingVoucherCode: String? = null

    companion object {
        /**
         * Intent extra key. It defaults to true when absent, and this screen sends it as false
         * when opening email verification.
         */
        const val SHOW_TIP = "showTip"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkModeStatus = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (darkModeStatus) SystemBarStyle.dark(Color.TRANSPARENT)
            else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (darkModeStatus) SystemBarStyle.dark(Color.TRANSPARENT)
            else SystemBarStyle.light(Color.WHITE, Color.argb(128, 27, 27, 27))
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // Paired with removeActivity in onDestroy.
        ActManagerUtils.getInstance().addActivity(this)

        // The zone and masked phone are taken once here, and later copies keep them unchanged.
        uiState = VertifyPhoneUiState(
            zone = viewModel.normalizeZone(),
            maskedPhone = viewModel.maskPhone(),
            showAlternative = intent.getBooleanExtra(SHOW_TIP, true)
        )
        observeViewModel()

        setContent {
            WKSecurityComposeTheme(darkModeStatus) {
                VertifyPhoneScreen(
                    state = uiState,
                    onBack = ::finish,
                    onCodeChange = { code ->
                        uiState = uiState.copy(
                            code = code,
                            submitButtonState = submitStateAfterCodeInput(uiState.submitButtonState)
                        )
                    },
                    onRequestCode = ::requestVerificationCode,
                    onSubmitCode = ::submitVerificationCode,
                    onTryAlternative = ::tryAlternativeVerification,
                    onAlternativeBind = ::openBindPhoneOrEmail
                )
            }
        }
    }

    /**
     * Each observer forwards to one handler that updates uiState, and all of them follow this
     * activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.vertifyCodeResult.observe(this) { response ->
            onVerifyResult(response)
        }
        viewModel.countDownSeconds.observe(this) { seconds ->
            updateCountdown(seconds)
        }
        viewModel.voucherCode.observe(this) { response ->
            handleVoucherCode(response)
        }
        viewModel.bindCoolDownResult.observe(this) { response ->
            openEmailVerify(response)
        }
        viewModel.toastMessage.observe(this) { resId ->
            showMessageResId(resId)
        }
        viewModel.frozenStatusResult.observe(this) { result ->
            handleFrozenStatus(result)
        }
        viewModel.status.observe(this) { status ->
            status?.let(::handleStatus)
        }
    }

    /**
     * Checked before the captcha, then again inside its callback, since state can change while the
     * captcha is open.
     */
    private fun requestVerificationCode() {
        if (!uiState.canRequestCode) return
        CaptchaGuard.require(this, CaptchaScene.SEND_BIND_ACCOUNT_CODE) {
            requestCode()
        }
    }

    private fun requestCode() {
        if (!uiState.canRequestCode) return
        // Marks a request as in flight; onVerifyResult or an Error or Failed status clears it.
        uiState = uiState.copy(isRequestingCode = true)
        viewModel.getVerifyPhoneCode()
    }

    /**
     * Clears the in-flight flag first, whatever the result. Only success starts the countdown that
     * feeds updateCountdown.
     */
    private fun onVerifyResult(response: BaseResponse) {
        uiState = uiState.copy(isRequestingCode = false)
        if (response.isSuccess()) {
            viewModel.startCountdown()
        } else {
            showMessage(response.msg.orEmpty())
        }
    }

    /**
     * Negative ticks clamp to 0, so -3 becomes 0.
     */
    private fun updateCountdown(seconds: Int) {
        uiState = uiState.copy(retryAfterSeconds = seconds.coerceAtLeast(0))
    }

    /**
     * Loading stays until handleVoucherCode sets Success or Failure, or handleStatus turns it into
     * Failure.
     */
    private fun submitVerificationCode() {
        if (!uiState.canSubmit) return
        pendingVoucherCode = null
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Loading)
        viewModel.vertifyPhone(uiState.code)
    }

    /**
     * A null voucher is treated like an empty one. The message is passed on only when it is not
     * null or empty, and showMessage still drops blank text.
     */
    private fun handleVoucherCode(response: VoucherCodeResponse) {
        val voucherCode = response.voucher_code ?: ""
        if (voucherCode.isNotEmpty()) {
            pendingVoucherCode = voucherCode
            uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Success)
        } else {
            pendingVoucherCode = null
            uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Failure)
            if (!response.msg.isNullOrEmpty()) {
                showMessage(response.msg.orEmpty())
            }
        }
    }

    /**
     * The voucher is taken once, so repeated callbacks open at most one bind screen; the button
     * returns to Idle.
     */
    private fun openBindPhoneOrEmail() {
        val voucherCode = pendingVoucherCode ?: return
        pendingVoucherCode = null
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Idle)
        startActivity(
            Intent(this, BindPhoneOrEmailActivity::class.java).apply {
                putExtra("auth", voucherCode)
            }
        )
    }

    /**
     * Error and Failed release both in-progress flags and turn a Loading button into Failure.
     * Other statuses change nothing, and only Failed with non-blank text shows a message.
     */
    private fun handleStatus(status: StatusConst.Status) {
        if (status == StatusConst.Status.Error || status == StatusConst.Status.Failed) {
            uiState = uiState.copy(
                isRequestingCode = false,
                isCheckingAlternative = false,
                submitButtonState = if (uiState.submitButtonState == WKSubmitButtonState.Loading) {
                    WKSubmitButtonState.Failure
                } else {
                    uiState.submitButtonState
                }
            )
            if (status == StatusConst.Status.Failed && status.msg.isNotBlank()) {
                showMessage(status.msg)
            }
        }
    }

    /**
     * Ignores taps while a check is running; handleFrozenStatus, openEmailVerify or handleStatus
     * clears the flag.
     */
    private fun tryAlternativeVerification() {
        if (uiState.isCheckingAlternative) return
        uiState = uiState.copy(isCheckingAlternative = true)
        viewModel.getFrozenStatus(-1)
    }

    /**
     * Any status other than 200 shows the message. With 200 and no bound email the rebind dialog
     * opens; otherwise the flag is set again while verifyBindCooldown runs, and openEmailVerify
     * clears it.
     */
    private fun handleFrozenStatus(result: FrozenStatusResult) {
        uiState = uiState.copy(isCheckingAlternative = false)
        if (result.status != 200) {
            showMessage(result.msg.orEmpty())
            return
        }
        val userEmail = viewModel.userInfo.email
        if (userEmail.isEmpty()) {
            showTipDialog()
            return
        }
        uiState = uiState.copy(isCheckingAlternative = true)
        viewModel.verifyBindCooldown(1)
    }

    /**
     * Success opens email verification with SHOW_TIP false and leaves this screen open underneath
     * it.
     */
    private fun openEmailVerify(response: BaseResponse) {
        uiState = uiState.copy(isCheckingAlternative = false)
        if (response.isSuccess()) {
            startActivity(
                Intent(this, VertifyEmailActivity::class.java).apply {
                    putExtra(SHOW_TIP, false)
                }
            )
        } else {
            showMessage(response.msg.orEmpty())
        }
    }

    /**
     * Builds content_3, a blank line, then content_4 formatted with bind_cooling, colouring only
     * the last part. For example, a first text of 8 characters puts start at 10.
     */
    private fun showTipDialog() {
        val sb = SpannableStringBuilder()
        sb.append(getString(R.string.bindtipdialog_content_3)).append('\n')
        sb.append('\n')
        val start = sb.length
        sb.append(getString(R.string.bindtipdialog_content_4, WKConfig.getInstance().appConfig.bind_cooling.toString()))
        sb.setSpan(
            ForegroundColorSpan(Color.parseColor("#528ffa")),
            start,
            sb.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val message = SpannedString(sb)
        // Confirming records operate type 1 in the shared view model, opens password verification
        // and closes this screen; there is no cancel action.
        CustomBaseDialog(
            requireNotNull(getString(R.string.kind_tips)),
            message,
            requireNotNull(getString(R.string.cancel)),
            requireNotNull(getString(R.string.gobind)),
            true,
            cancelAction = null,
            confirmAction = {
                shareVm.setOperateType(1)
                startActivity(Intent(this, VertifyPwdActivity::class.java))
                finish()
            }
        ).show(supportFragmentManager, "rebind_tip")
    }

    /**
     * Blank text is never shown.
     */
    private fun showMessage(msg: String) {
        if (msg.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(msg)
        }
    }

    /**
     * A resource id of 0 means there is no message.
     */
    private fun showMessageResId(resId: Int) {
        if (resId != 0) {
            showMessage(getString(resId))
        }
    }

    /**
     * Removes the entry added in onCreate before the activity is torn down.
     */
    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}

// Editing the code clears a previous failure so the submit button can be used again.
private fun submitStateAfterCodeInput(state: WKSubmitButtonState): WKSubmitButtonState =
    if (state == WKSubmitButtonState.Failure) WKSubmitButtonState.Idle else state
