/*
 * Holds the immutable state of the screen for verifying a phone number by SMS code, and derives
 * from it whether a code may be requested or the entered code submitted.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable
import com.chat.compose.components.WKSubmitButtonState
import com.chat.security.center.SecurityRules

@Immutable
internal data class VertifyPhoneUiState(
    val zone: String = "",
    val maskedPhone: String = "",
    val code: String = "",
    val retryAfterSeconds: Int = 0,
    val isRequestingCode: Boolean = false,
    val isCheckingAlternative: Boolean = false,
    val submitButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
    val showAlternative: Boolean = true,
) {
    /**
     * Sending a new code is blocked while the countdown is above zero, while a request is in
     * flight, or while the submit button is not interactive.
     */
    val canRequestCode: Boolean
        get() = retryAfterSeconds <= 0 && !isRequestingCode && submitButtonState.isInteractive

    /**
     * The masked phone must be longer than 7 characters, so an 8-character value passes and a
     * 7-character one does not.
     */
    val canSubmit: Boolean
        get() = maskedPhone.length > 7 &&
            SecurityRules.isValidSmsCode(code) &&
            !isRequestingCode &&
            submitButtonState.isInteractive
}
