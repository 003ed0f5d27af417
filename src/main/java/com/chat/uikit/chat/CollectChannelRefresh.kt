package com.chat.uikit.chat

import com.chat.api.flow.ChannelFlowManager

/**
 * Not filtered here, because the collector itself handles events for other channels.
 */
suspend fun ChatActivity.collectChannelRefresh(){
    ChannelFlowManager.INSTANCE.channelRefreshFlow.collect(
        ChannelRefreshCollector(this)
    )
}
