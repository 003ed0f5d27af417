/*
 * Lets the user confirm their password and then opens BindPhoneOrEmailActivity. Typing edits a
 * Compose state held here, and submitting asks AccountBindViewModel to check the password. The
 * observed voucher response then either stores the code and marks the button Success, or marks it
 * Failure and shows the server message. The screen's success callback opens the binding form with
 * the stored code. pendingVoucherCode carries the code from the response to that callback and is
 * cleared on each new submit.
 */
package com.chat.security.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.compose.components.WKSubmitButtonState
import com.chat.security.entity.VoucherCodeResponse
import com.chat.security.service.AccountBindShareViemModel
import com.chat.security.service.AccountBindViewModel
import androidx.lifecycle.sharedViewModel

/**
 * 安全验证页面
 */
class VertifyPwdActivity : AppCompatActivity() {

    private val viewModel: AccountBindViewModel by viewModels()
    /**
     * Its operateType selects the operation placed into the UI state during onCreate.
     */
    private val shareVm: AccountBindShareViemModel by sharedViewModel()

    /**
     * Voucher from the latest successful check; while it is null, openBindingForm does nothing.
     */
    private var pendingVoucherCode: String? = null
    /**
     * Backed by mutableStateOf, so each copy assigned here makes VertifyPwdScreen recompose with
     * the new values.
     */
    private var uiState by mutableStateOf(VertifyPwdUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkTheme = Theme.getDarkModeStatus(this)
        val statusBarStyle = if (isDarkTheme) {
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
        }

        val navigationBarStyle = if (isDarkTheme) {
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(
                android.graphics.Color.WHITE,
                android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)
            )
        }
        enableEdgeToEdge(statusBarStyle, navigationBarStyle)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        com.chat.base.utils.ActManagerUtils.getInstance().addActivity(this)
        // Replaces the default VerifyPassword operation before setContent, so the first
        // composition already shows the operation from the shared operateType.
        uiState = VertifyPwdUiState(operation = AccountBindOperation.findByOperateType(shareVm.operateType))
        observeViewModel()
        setContent { composeContent(isDarkTheme) }
    }

    override fun onDestroy() {
        com.chat.base.utils.ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    @Composable
    private fun composeContent(isDarkTheme: Boolean) {
        WKSecurityComposeTheme(darkTheme = isDarkTheme) {
            VertifyPwdScreen(
                state = uiState,
                onBack = { finish() },
                onPasswordChange = { value ->
                    uiState = uiState.copy(
                        password = value.take(LOGIN_PASSWORD_MAX_LENGTH),
                        submitButtonState = uiState.submitButtonState.mapFailureToIdle()
                    )
                },
                onPasswordVisibilityClick = {
                    uiState = uiState.copy(isPasswordVisible = !uiState.isPasswordVisible)
                },
                onSubmit = { submitPassword() },
                onSuccess = { openBindingForm() }
            )
        }
    }

    private fun observeViewModel() {
        viewModel.voucherCode.observe(this) { response ->
            handleVoucherResponse(response)
        }
    }

    private fun showMessage(message: String) {
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }

    /**
     * 携带校验得到的凭证打开绑定表单。
     */
    internal fun openBindingForm() {
        // A success callback with no pending voucher, such as a repeat after the first one
        // consumed it, returns without navigating.
        val code = pendingVoucherCode ?: return
        // Consumed before starting the activity, so the same voucher is not sent twice.
        pendingVoucherCode = null
        // Resets the button so the screen shows Idle again if the user comes back to it.
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Idle)
        val intent = android.content.Intent(this, BindPhoneOrEmailActivity::class.java)
        intent.putExtra("auth", code)
        startActivity(intent)
    }

    private fun handleVoucherResponse(response: VoucherCodeResponse) {
        // A null voucher is treated like an empty one, so both take the failure branch.
        val code = response.voucher_code.orEmpty()
        if (code.isNotEmpty()) {
            pendingVoucherCode = code
            uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Success)
        } else {
            // 没有凭证即校验失败，提示后端返回的文案。
            pendingVoucherCode = null
            uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Failure)
            // A blank message shows no toast because showMessage skips it.
            showMessage(response.msg.orEmpty())
        }
    }

    /**
     * 密码为空或按钮不可交互时不发起请求。
     */
    internal fun submitPassword() {
        // Stops blank passwords and any button state whose isInteractive is false, such as a
        // repeat tap while a check is running.
        if (!uiState.canSubmit()) {
            return
        }
        // Drops any earlier voucher, so this attempt's callback cannot open a stale one.
        pendingVoucherCode = null
        uiState = uiState.copy(submitButtonState = WKSubmitButtonState.Loading)
        // The result comes back later through viewModel.voucherCode into handleVoucherResponse.
        viewModel.vertifyPwd(uiState.password)
    }
}
