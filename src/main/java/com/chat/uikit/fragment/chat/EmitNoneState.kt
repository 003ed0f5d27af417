/*
 * Emits the none selection state into the view model's select-model flow.
 */
package com.chat.uikit.fragment.chat

suspend fun emitNoneState(fragment: ConversationsFragment) {
    fragment.conversationsViewModel.selectModelFlow.emit(SelectModelState.NoneState)
}
