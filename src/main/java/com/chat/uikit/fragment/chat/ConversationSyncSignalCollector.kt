/*
 * Every Long received triggers a conversation sync in the fragment's view model, and the value
 * itself is unused.
 */
package com.chat.uikit.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

/**
 * 会话同步信号收集器
 */
internal class ConversationSyncSignalCollector(
    private val fragment: ConversationsFragment
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        fragment.conversationsViewModel.syncConversation()
    }
}
