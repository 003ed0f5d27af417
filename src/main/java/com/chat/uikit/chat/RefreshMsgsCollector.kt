/*
 * Applies a batch refresh by keeping only the messages that match the activity's channelId and
 * channelType. It then passes that list, together with the event's from value, to
 * updateChatDataBatch, even when the list is empty.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.flowevent.RefreshMsgsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshMsgsCollector(
    private val activity: ChatActivity
) : FlowCollector<RefreshMsgsEvent> {
    override suspend fun emit(value: RefreshMsgsEvent) {
        activity.updateChatDataBatch(
            value.msgs.filter {
                it.channelID == activity.channelId && it.channelType == activity.channelType
            },
            value.from
        )
    }
}
