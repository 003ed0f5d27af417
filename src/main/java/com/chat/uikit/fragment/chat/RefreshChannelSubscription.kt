package com.chat.uikit.fragment.chat

import com.chat.api.flow.ChannelFlowManager

/**
 * 频道刷新事件订阅器
 */
internal class RefreshChannelSubscription(
    private val fragment: ConversationsFragment
) {

    /**
     * Suspends until the calling coroutine is cancelled or the flow completes.
     */
    suspend fun collect() {
        ChannelFlowManager.INSTANCE.channelRefreshFlow.collect(RefreshChannelCollector(fragment))
    }
}
