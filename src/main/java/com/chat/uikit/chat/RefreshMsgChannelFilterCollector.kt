/*
 * Passes a RefreshMsgEvent downstream only when its message matches both the activity's channelId
 * and its channelType. The activity's current values are read again for each event.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.flowevent.RefreshMsgEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshMsgChannelFilterCollector(
    private val collector: FlowCollector<RefreshMsgEvent>,
    private val activity: ChatActivity
) : FlowCollector<RefreshMsgEvent> {
    override suspend fun emit(value: RefreshMsgEvent) {
        if (value.msg.channelID == activity.channelId && value.msg.channelType == activity.channelType) {
            collector.emit(value)
        }
    }
}
