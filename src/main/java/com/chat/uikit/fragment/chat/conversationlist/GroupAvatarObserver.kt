package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.flow.ChannelFlowManager

/**
 * Collects avatar refresh events from groupAvatarRefreshFlow and applies them to the adapter.
 */
class GroupAvatarObserver(
    private val fragment: ConversationArchiveFragment
) {
    suspend fun observe() {
        // Each call builds a new collector and suspends until the flow ends or the coroutine is
        // cancelled.
        ChannelFlowManager.INSTANCE.groupAvatarRefreshFlow.collect(GroupAvatarCollector(fragment))
    }
}
