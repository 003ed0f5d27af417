/*
 * Holds the verification code screen's values and derives from them whether resending and
 * submitting are currently allowed.
 */
package com.chat.login.ui

import androidx.compose.runtime.Immutable

@Immutable
data class LoginVerificationCodeUiState(
    val maskedIdentity: String = "",
    val isEmail: Boolean = false,
    val verificationCode: String = "",
    val verificationCodeError: String = "",
    val resendSeconds: Int = 0,
    val isRequestingCode: Boolean = false,
    val isSubmitting: Boolean = false,
) {
    /**
     * Resend is allowed only once the countdown is 0 and neither a code request nor a submission
     * is running.
     */
    val canResendCode: Boolean
        get() = resendSeconds == 0 && !isRequestingCode && !isSubmitting

    val isVerificationCodeValid: Boolean
        get() {
            val codeValid = if (isEmail) {
                isValidEmailVerificationCode(verificationCode)
            } else {
                isValidPhoneVerificationCode(verificationCode)
            }
            return codeValid && !isRequestingCode && !isSubmitting
        }
}
