/*
 * Feeds the global delete-conversation flow into a DeleteConversationCollector, and collect()
 * suspends its coroutine while collection continues.
 */
package com.chat.uikit.fragment.chat

import com.obmeren.base.db.wkdb.flow.ConversationFlowManager

/**
 * 删除会话事件订阅器
 */
internal class DeleteConversationSubscription(
    private val fragment: ConversationsFragment
) {

    suspend fun collect() {
        ConversationFlowManager.deleteConversationFlow.collect(DeleteConversationCollector(fragment))
    }
}
