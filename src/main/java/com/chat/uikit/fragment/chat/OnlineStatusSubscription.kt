/*
 * Collects the singleton online-status flow into a ChannelOnlineStatusCollector bound to the
 * fragment, and the call suspends while the flow stays active.
 */
package com.chat.uikit.fragment.chat

import com.lorvevan.wukongim.kotlin.cmd.strategy.channel.ChannelOnlineStatusEventFlow

/**
 * 在线状态订阅器
 */
internal class OnlineStatusSubscription(
    private val fragment: ConversationsFragment
) {

    suspend fun collect() {
        ChannelOnlineStatusEventFlow.instance
            .onlineStatusFlow
            .collect(ChannelOnlineStatusCollector(fragment))
    }
}
