/*
 * Emits the select state into the view model's select-model flow.
 */
package com.chat.uikit.fragment.chat

suspend fun emitSelectState(fragment: ConversationsFragment) {
    fragment.conversationsViewModel.selectModelFlow.emit(SelectModelState.SelectState)
}
