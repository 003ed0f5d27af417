/*
 * Holds the deletion-code screen's state. Both getters block actions while a code request or
 * submission is running. Submission checks the code with the email or SMS rule that matches the
 * account type.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable
import com.chat.security.center.SecurityRules

@Immutable
data class DestroyAccountCodeUiState(
    // Whether the current account uses an email address instead of a phone number.
    val isEmailAccount: Boolean = false,
    val maskedIdentity: String = "",
    val maxCodeLength: Int = 4,
    val code: String = "",
    val retryAfterSeconds: Int = 0,
    val isRequestingCode: Boolean = false,
    val isSubmitting: Boolean = false,
) {
    /**
     * A zero or negative countdown allows a new request.
     */
    val canRequestCode: Boolean get() = retryAfterSeconds <= 0 && !isRequestingCode && !isSubmitting

    val isCodeSubmittable: Boolean
        get() = (if (isEmailAccount) {
            SecurityRules.isValidEmailCode(code)
        } else {
            SecurityRules.isValidSmsCode(code)
        }) && !isRequestingCode && !isSubmitting
}
