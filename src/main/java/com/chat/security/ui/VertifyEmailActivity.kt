package com.chat.security.ui

import com.chat.compose.components.WKSubmitButtonState

/**
 * Failure is shown as Idle; every other state passes through.
 */
internal fun normalizeSubmitState(state: WKSubmitButtonState): WKSubmitButtonState =
    resetFailureState(state)

internal fun resetFailureState(state: WKSubmitButtonState): WKSubmitButtonState {
    return if (state == WKSubmitButtonState.Failure) WKSubmitButtonState.Idle else state
}
