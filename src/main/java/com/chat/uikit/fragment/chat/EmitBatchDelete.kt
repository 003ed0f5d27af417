/*
 * Emits the batch delete action into the view model's conversation action flow.
 */
package com.chat.uikit.fragment.chat

suspend fun emitBatchDelete(fragment: ConversationsFragment) {
    fragment.conversationsViewModel.conversationActionFlow.emit(ConversationAction.BatchDeleteConversation)
}
