/*
 * Starts three child coroutines on the receiver scope: one loads channel info, one observes
 * typing, and one feeds added-channel-member events into AddChannelMembersCollector.
 */
package com.chat.uikit.chat

import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.startChatListeners(
    activity: ChatActivity,
) {
    launch { activity.loadChannelInfo() }
    launch { activity.observeTyping() }

    launch {
        val flowFactory = ChannelMemberFlowManager.INSTANCE
        flowFactory.addChannelMembersFlow
            .collect(AddChannelMembersCollector(activity))
    }
}
