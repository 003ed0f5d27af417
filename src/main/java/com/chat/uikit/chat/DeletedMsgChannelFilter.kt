/*
 * Wraps a WKMsg flow so that collecting it runs upstream through DeletedMsgChannelFilterCollector,
 * which passes on only messages of the activity's channel.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeletedMsgChannelFilter(
    private val upstream: Flow<WKMsg>,
    private val activity: ChatActivity
) : Flow<WKMsg> {
    override suspend fun collect(collector: FlowCollector<WKMsg>) {
        upstream.collect(DeletedMsgChannelFilterCollector(collector, activity))
    }
}
