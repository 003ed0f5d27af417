/*
 * Forwards each clear-message event's channel ID, type and sender UID to the fragment, dropping
 * any event that arrives before the fragment reports itself ready.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.entity.message.flowevent.ClearMsgEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ClearMsgCollector(
    private val fragment: ConversationArchiveFragment
) : FlowCollector<ClearMsgEvent> {

    override suspend fun emit(value: ClearMsgEvent) {
        handleClearMsg(value)
    }

    private suspend fun handleClearMsg(event: ClearMsgEvent) {
        if (!fragment.isReady()) return

        fragment.clearChannelMessages(event.channelId, event.channelType, event.fromUID)
    }
}
