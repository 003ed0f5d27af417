/*
 * Holds the immutable state of a login flow that first takes a phone or email account, then either
 * a password for an existing account or a verification code plus password for a new one. Derived
 * properties pick the active account and code length from accountType and decide whether submit is
 * allowed at each step.
 */
package com.chat.login.ui

import androidx.compose.runtime.Immutable
import com.chat.compose.components.WKSubmitButtonState

@Immutable
data class LoginAccountUiState(
    val step: LoginAccountStep = LoginAccountStep.AccountInput,
    val accountType: Int = 0,
    val phone: String = "",
    val email: String = "",
    val countryCodeLabel: String = "+86",
    val accountError: String = "",
    val verificationCodeError: String = "",
    val invitationCodeError: String = "",
    val passwordError: String = "",
    val agreementError: String = "",
    val agreementChecked: Boolean = true,
    val emailLoginEnabled: Boolean = true,
    val password: String = "",
    val passwordVisible: Boolean = false,
    val verificationCode: String = "",
    val invitationCode: String = "",
    val resendSeconds: Int = 0,
    val isRequestingCode: Boolean = false,
    val submitButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
    val showServerAddress: Boolean = false,
    val serverAddress: String = "",
) {
    // Account type 0 means phone, anything else email
    val isPhoneAccount: Boolean
        get() = accountType == 0

    /**
     * Only the field matching accountType is returned; the other field's text stays in the state
     * but is ignored.
     */
    val activeAccount: String
        get() = if (isPhoneAccount) phone else email

    /**
     * The register form has no nickname field, so the name is sent empty and the server names the
     * account, as registerAccount does.
     */
    fun resolvedNickname(): String = ""

    val verificationCodeLength: Int
        get() = if (isPhoneAccount) PHONE_VERIFICATION_CODE_LENGTH else EMAIL_VERIFICATION_CODE_LENGTH

    /**
     * The step's own checks must pass, and at every step a pending code request or a
     * non-interactive button also disables submit; for example, a registration with a valid code
     * but a blank password stays disabled.
     */
    val isSubmitEnabled: Boolean
        get() = when (step) {
            LoginAccountStep.AccountInput -> activeAccount.isNotBlank() && agreementChecked
            LoginAccountStep.ExistingAccountLogin -> password.isNotBlank()
            LoginAccountStep.NewAccountRegistration -> {
                val codeValid = if (isPhoneAccount) {
                    isValidPhoneVerificationCode(verificationCode)
                } else {
                    isValidEmailVerificationCode(verificationCode)
                }
                codeValid && password.isNotBlank()
            }
        } && !isRequestingCode && submitButtonState.isInteractive

    /**
     * Unlike isSubmitEnabled, this ignores the field contents and instead requires the resend
     * countdown to have reached zero.
     */
    val isNewAccountSubmittable: Boolean
        get() = step == LoginAccountStep.NewAccountRegistration &&
            resendSeconds == 0 &&
            !isRequestingCode &&
            submitButtonState.isInteractive
}
