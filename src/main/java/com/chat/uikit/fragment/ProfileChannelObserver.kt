package com.chat.uikit.fragment

import com.chat.api.flow.MyChannelFlowManager

/**
 * Suspends for as long as collection runs, so launch it in its own coroutine.
 */
internal suspend fun ProfileFragment.observeChannelUpdates() {
    MyChannelFlowManager.INSTANCE.myChannelUpdateFlow.collect(
        ChannelUpdateCollector(
            fragment = this@observeChannelUpdates
        )
    )
}
