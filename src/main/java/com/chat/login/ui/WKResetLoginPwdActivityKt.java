package com.chat.login.ui;

import com.chat.compose.components.WKSubmitButtonState;

public final class WKResetLoginPwdActivityKt {
    /** Maps Failure back to Idle; other states pass through unchanged. */
    public static final WKSubmitButtonState normalizeSubmitState(WKSubmitButtonState state) {
        return failureToIdle(state);
    }

    /**
     * This is a separate copy of the mapping in LoginSelectActivityKt; the two do not share code.
     */
    public static final WKSubmitButtonState failureToIdle(WKSubmitButtonState state) {
        return state == WKSubmitButtonState.Failure ? WKSubmitButtonState.Idle : state;
    }
}
