/*
 * Holds the chat password form's inputs and button state, with derived flags that the activity
 * checks before submitting.
 */
package com.chat.security.ui

import androidx.compose.runtime.Immutable
import com.chat.compose.components.WKSubmitButtonState

@Immutable
internal data class ChatPwdUiState(
    val loginPassword: String = "",
    val chatPassword: String = "",
    val confirmChatPassword: String = "",
    val submitButtonState: WKSubmitButtonState = WKSubmitButtonState.Idle,
) {
    /**
     * For example, a login password of "12345" fails even with two six-character chat entries,
     * since the login password needs at least six characters.
     */
    val canSubmit: Boolean
        get() = loginPassword.length >= 6 &&
            chatPassword.length == 6 &&
            confirmChatPassword.length == 6 &&
            submitButtonState.isInteractive

    val doPasswordsMatch: Boolean
        get() = chatPassword == confirmChatPassword
}
