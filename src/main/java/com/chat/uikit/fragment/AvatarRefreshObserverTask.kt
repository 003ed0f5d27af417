package com.chat.uikit.fragment

import com.chat.api.flow.ChannelFlowManager

class AvatarRefreshObserverTask(private val fragment: ProfileFragment) {
    suspend operator fun invoke() {
        // Suspends until the avatar flow completes or the caller is cancelled.
        ChannelFlowManager.INSTANCE.myAvatarRefreshFlow.collect(AvatarRefreshCollector(fragment))
    }
}
