/*
 * Immutable snapshot the confirm screen renders: submit button state, starting Idle, plus optional
 * error text.
 */
package com.chat.login.ui

import androidx.compose.runtime.Immutable
import com.chat.compose.components.WKSubmitButtonState

@Immutable
data class WKWebLoginConfirmUiState(
    val submitButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
    val errorMessage: String? = null,
)
