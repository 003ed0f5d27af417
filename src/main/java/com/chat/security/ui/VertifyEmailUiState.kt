/*
 * Immutable snapshot of the email verification screen, with two derived checks that the activity
 * reads before sending or submitting.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable
import com.chat.compose.components.WKSubmitButtonState
import com.chat.security.center.SecurityRules

@Immutable
data class VertifyEmailUiState(
    val maskedEmail: String = "",
    val code: String = "",
    val retryAfterSeconds: Int = 0,
    val isRequestingCode: Boolean = false,
    val isCheckingAlternative: Boolean = false,
    val submitButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
    val showAlternative: Boolean = true,
) {
    /**
     * False while a countdown runs (for example retryAfterSeconds 30), or while the email is
     * blank, a request is in flight or the button is not interactive.
     */
    val isSubmittable: Boolean
        get() = maskedEmail.isNotBlank() &&
            retryAfterSeconds <= 0 &&
            !isRequestingCode &&
            submitButtonState.isInteractive

    /**
     * Uses the same checks, except that the code must pass SecurityRules instead of the countdown
     * being finished.
     */
    val canVerifyCode: Boolean
        get() = maskedEmail.isNotBlank() &&
            SecurityRules.isValidEmailCode(code) &&
            !isRequestingCode &&
            submitButtonState.isInteractive
}
