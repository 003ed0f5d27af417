/*
 * Turns a Failure submit-button state back into Idle and leaves every other state as it is.
 * normalizeSubmitState simply delegates to failureToIdle.
 */
package com.chat.login.ui;

import com.chat.compose.components.WKSubmitButtonState;

public final class LoginSelectActivityKt {
    public static final WKSubmitButtonState normalizeSubmitState(WKSubmitButtonState state) {
        return failureToIdle(state);
    }

    public static final WKSubmitButtonState failureToIdle(WKSubmitButtonState state) {
        return state == WKSubmitButtonState.Failure ? WKSubmitButtonState.Idle : state;
    }
}
