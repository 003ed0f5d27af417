/*
 * Forwards a WKMsg downstream only when its channelID equals the activity's current channelId, and
 * drops every other message without notice.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import kotlinx.coroutines.flow.FlowCollector

internal class DeletedMsgChannelFilterCollector(
    private val collector: FlowCollector<WKMsg>,
    private val activity: ChatActivity
) : FlowCollector<WKMsg> {
    override suspend fun emit(value: WKMsg) {
        if (value.channelID == activity.channelId) {
            collector.emit(value)
        }
    }
}
