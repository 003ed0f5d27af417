/*
 * Holds immutable phone-reward screen state plus two derived flags that gate resending and
 * submitting the SMS code.
 */
package com.chat.uikit.security.phone

import androidx.compose.runtime.Immutable
import com.chat.compose.components.WKSubmitButtonState

@Immutable
data class UChatPhoneRewardUiState(
    val maskedPhone: String,
    val code: String = "",
    val retryAfterSeconds: Int = 0,
    val isRequestingCode: Boolean = false,
    val submitButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
    val errorMessage: String? = null,
) {
    /**
     * Only a countdown of exactly zero allows resending, so a negative value would also block it.
     */
    val canResendCode: Boolean
        get() = retryAfterSeconds == 0 && !isRequestingCode && submitButtonState.isInteractive()

    val canSubmit: Boolean
        get() = isValidSmsCode(code) && !isRequestingCode && submitButtonState.isInteractive()
}
