/*
 * Wraps a RefreshMsgEvent flow so that collecting it runs upstream through
 * RefreshMsgChannelFilterCollector, which lets through only events whose message belongs to the
 * activity's channel.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.flowevent.RefreshMsgEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshMsgChannelFilter(
    private val upstream: Flow<RefreshMsgEvent>,
    private val activity: ChatActivity
) : Flow<RefreshMsgEvent> {
    override suspend fun collect(collector: FlowCollector<RefreshMsgEvent>) {
        upstream.collect(RefreshMsgChannelFilterCollector(collector, activity))
    }
}
