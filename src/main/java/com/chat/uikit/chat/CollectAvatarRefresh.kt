package com.chat.uikit.chat

import com.chat.api.flow.ChannelFlowManager

/**
 * Suspends until the flow completes or the calling coroutine is cancelled.
 */
suspend fun ChatActivity.collectAvatarRefresh(){
    ChannelFlowManager.INSTANCE.groupAvatarRefreshFlow.avatarRefreshFilter(this).collect(
        AvatarRefreshCollector(this)
    )
}
