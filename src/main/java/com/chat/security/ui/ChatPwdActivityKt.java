package com.chat.security.ui;

import com.chat.compose.components.WKSubmitButtonState;

public final class ChatPwdActivityKt {
    /**
     * Delegates to normalizeSubmitState, so callers never get Failure back from here.
     */
    public static final WKSubmitButtonState resolveSubmitState(WKSubmitButtonState state) {
        return normalizeSubmitState(state);
    }

    // A failed submit goes back to idle; every other state is kept.
    public static final WKSubmitButtonState normalizeSubmitState(WKSubmitButtonState state) {
        return state == WKSubmitButtonState.Failure ? WKSubmitButtonState.Idle : state;
    }
}
