package com.chat.uikit.fragment.chat

/** Selection mode of the conversation list. */
sealed class SelectModelState {
    /** Selection mode off. */
    object NoneState : SelectModelState()

    /** Selection mode on. */
    object SelectState : SelectModelState()

    /** Select every conversation. */
    object SelectAllState : SelectModelState()

    /** Clear every selection. */
    object CloseAllStage : SelectModelState()
}
