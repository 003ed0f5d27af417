/*
 * Terminal collector that applies each RefreshMsgEvent by passing its message and its from value
 * to the activity's updateChatData.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.flowevent.RefreshMsgEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshMsgCollector(
    private val activity: ChatActivity
) : FlowCollector<RefreshMsgEvent> {
    override suspend fun emit(value: RefreshMsgEvent) {
        activity.updateChatData(value.msg, value.from)
    }
}
