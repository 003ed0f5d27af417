/*
 * Listens for the conversation manager's batch-refresh events on the home activity. Only events
 * flagged to notify the circle lead to a conversation-list refresh, which is handed to the circle
 * notification dispatcher as a block.
 */
package com.chat.uikit

import com.chat.uikit.fragment.chat.CircleNotificationDispatcher
import com.lorvevan.wukongim.manager.ConversationManagerKt

internal suspend fun HomeActivity.collectBatchRefreshEvents() {
    ConversationManagerKt.instance.getBatchRefreshConversationFlow().collect { event ->
        onBatchRefreshEvent(event)
    }
}

private suspend fun HomeActivity.onBatchRefreshEvent(event: ConversationManagerKt.BatchRefreshConversationEvent) {
    // Events without the flag are dropped with no refresh.
    if (event.shouldNotifyCircle) {
        CircleNotificationDispatcher.dispatch(this) {
            refreshConversationList()
        }
    }
}

private fun HomeActivity.refreshConversationList() {
    conversationsViewModel.refreshConversations()
}
