/*
 * Holds one preview lambda that renders ChatPwdScreen with default ChatPwdUiState and no-op
 * callbacks, so typing or submitting does nothing.
 */
package com.chat.security.ui

import androidx.compose.runtime.Composable

object ComposableSingletonsChatPwdScreenKt {
    val chatPwdPreviewLambda: @Composable () -> Unit = {
        ChatPwdScreen(
            state = ChatPwdUiState(),
            onSubmit = { },
            onLoginPwdChange = { },
            onChatPwdChange = { },
            onConfirmPwdChange = { },
            onBack = { },
            onSubmitFinished = { }
        )
    }
}
