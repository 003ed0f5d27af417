/*
 * Holds each field of the reset-password screen as one immutable value, with defaults for an empty
 * form and a "+ 86" country label. The derived flags are recomputed from the fields on each read.
 * isSubmittable checks the account, countdown, request and button state. isFormValid checks the
 * account, code, password, request and button state, but not the countdown.
 */
package com.chat.login.ui

import androidx.compose.runtime.Immutable
import com.chat.compose.components.WKSubmitButtonState

/**
 * 重置登录密码页面 UI 状态集合。
 *
 * @property accountType 为 0 时按手机验证码规则校验。
 */
@Immutable
data class ResetLoginPwdUiState(
    val title: String = "",
    val accountType: Int = 0,
    val account: String = "",
    val accountError: String = "",
    val verificationCode: String = "",
    val password: String = "",
    val verificationCodeError: String = "",
    val passwordError: String = "",
    val canEditAccount: Boolean = false,
    val countryCodeLabel: String = "+ 86",
    val passwordVisible: Boolean = false,
    val resendSeconds: Int = 0,
    val isRequestingCode: Boolean = false,
    val submitButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle
) {
    val isDefaultAccountType: Boolean
        get() = accountType == 0

    /**
     * Does not look at the code or password. For example, resendSeconds of 30 keeps this false
     * even when the account is filled, until the value reaches 0.
     */
    val isSubmittable: Boolean
        get() = account.isNotBlank() &&
            resendSeconds == 0 &&
            !isRequestingCode &&
            submitButtonState.isInteractive

    /**
     * Code format depends on accountType: 0 applies the phone rule, and any other value applies
     * the email rule.
     */
    val isFormValid: Boolean
        get() = account.isNotBlank() &&
            (if (isDefaultAccountType) {
                // With the default type 0, the entered code must pass the phone rule.
                isValidPhoneVerificationCode(verificationCode)
            } else {
                // Any nonzero accountType, such as 1, uses the email rule instead.
                isValidEmailVerificationCode(verificationCode)
            }) &&
            password.isNotBlank() &&
            !isRequestingCode &&
            submitButtonState.isInteractive
}
