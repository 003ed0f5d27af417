/*
 * A flow that re-collects the source of clear events through ClearMsgFilterCollector, so its
 * collectors receive only the events for the activity's own channel.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.flowevent.ClearMsgEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClearMsgFilterFlow(
    private val source: Flow<ClearMsgEvent>,
    private val activity: ChatActivity,
) : Flow<ClearMsgEvent> {

    override suspend fun collect(collector: FlowCollector<ClearMsgEvent>) {
        source.collect(ClearMsgFilterCollector(collector = collector, activity = activity))
    }
}
