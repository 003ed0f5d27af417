package com.chat.security.ui

import androidx.compose.runtime.Composable

object ComposableSingletonsChatPwdScreenKt {
    /**
     * This is preview only: the default ChatPwdUiState with no-op callbacks, so typing and
     * visibility toggles do nothing.
     */
    val chatPwdPreviewLambda: @Composable () -> Unit = {
        ChatPwdScreen(
            uiState = ChatPwdUiState(),
            onPrimaryAction = { },
            onOldPwdChange = { },
            onNewPwdChange = { },
            onNewPwdAgainChange = { },
            onToggleOldVisible = { },
            onToggleSetVisible = { }
        )
    }
}
