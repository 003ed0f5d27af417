package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.flow.ChannelFlowManager

/**
 * Observes avatar refresh events and applies updates to the adapter.
 */
class AvatarRefreshObserver(
    private val fragment: ConversationArchiveFragment
) {
    suspend fun observe() {
        // Suspends until avatarRefreshFlow ends or the caller's coroutine is cancelled.
        ChannelFlowManager.INSTANCE.avatarRefreshFlow.collect(AvatarCollector(fragment))
    }
}
