package com.chat.uikit.fragment

import com.chat.api.flow.ChannelFlowManager

class ChannelRefreshObserverTask(private val fragment: ProfileFragment) {
    suspend operator fun invoke() {
        // Suspends until the refresh flow completes or the caller is cancelled.
        ChannelFlowManager.INSTANCE.myChannelRefreshFlow.collect(ChannelRefreshCollector(fragment))
    }
}
