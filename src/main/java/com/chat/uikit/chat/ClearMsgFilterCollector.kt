/*
 * Wraps a downstream collector and forwards a clear event only when both its channel id and its
 * type equal the activity's current ones. Any other event is dropped without notice.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.flowevent.ClearMsgEvent
import kotlinx.coroutines.flow.FlowCollector

class ClearMsgFilterCollector(
    private val collector: FlowCollector<ClearMsgEvent>,
    private val activity: ChatActivity,
) : FlowCollector<ClearMsgEvent> {

    // region FUNCTION: emitWhenMatching
    override suspend fun emit(value: ClearMsgEvent) {
        if (value.channelId == activity.channelId && value.channelType == activity.channelType) {
            collector.emit(value)
        }
    }
    // endregion FUNCTION: emitWhenMatching
}
