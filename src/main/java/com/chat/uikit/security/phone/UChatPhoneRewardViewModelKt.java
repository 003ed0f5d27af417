/*
 * Maps a Failure submit state back to Idle and passes every other state through;
 * normalizeSubmitState simply delegates to resetFailureState.
 */
package com.chat.uikit.security.phone;

import com.chat.compose.components.WKSubmitButtonState;

public final class UChatPhoneRewardViewModelKt {
    public static final WKSubmitButtonState normalizeSubmitState(WKSubmitButtonState succeeded) {
        return resetFailureState(succeeded);
    }

    public static final WKSubmitButtonState resetFailureState(WKSubmitButtonState failed) {
        return failed == WKSubmitButtonState.Failure ? WKSubmitButtonState.Idle : failed;
    }
}
