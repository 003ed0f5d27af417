/*
 * Emits the batch clear-unread action into the view model's conversation action flow.
 */
package com.chat.uikit.fragment.chat

suspend fun emitBatchClearUnread(fragment: ConversationsFragment) {
    fragment.conversationsViewModel.conversationActionFlow.emit(ConversationAction.BatchClearUnreadConversation)
}
