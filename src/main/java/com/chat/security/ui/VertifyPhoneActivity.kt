package com.chat.security.ui

import com.chat.compose.components.WKSubmitButtonState

internal fun normalizePhoneSubmitState(state: WKSubmitButtonState): WKSubmitButtonState =
    resetPhoneFailureState(state)

/**
 * Only Failure resets to Idle; every other state is returned unchanged.
 */
internal fun resetPhoneFailureState(state: WKSubmitButtonState): WKSubmitButtonState {
    return if (state == WKSubmitButtonState.Failure) WKSubmitButtonState.Idle else state
}
