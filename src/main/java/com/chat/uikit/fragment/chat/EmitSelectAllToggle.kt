/*
 * Toggles select-all: unchecked emits SelectAllState, and checked emits CloseAllStage on the
 * select-model flow.
 */
package com.chat.uikit.fragment.chat

suspend fun emitSelectAllToggle(fragment: ConversationsFragment, isChecked: Boolean) {
    fragment.conversationsViewModel.selectModelFlow.emit(
        if (!isChecked) SelectModelState.SelectAllState else SelectModelState.CloseAllStage
    )
}
