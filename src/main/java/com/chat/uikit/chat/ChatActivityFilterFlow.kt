/*
 * Wraps a message flow so that each collection goes through ChatActivityFilterCollector, which
 * delivers only messages for the activity's current channel.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 消息流过滤 Flow
 */
class ChatActivityFilterFlow(
    private val source: Flow<WKMsg>,
    private val activity: ChatActivity
) : Flow<WKMsg> {
    override suspend fun collect(collector: FlowCollector<WKMsg>) {
        source.collect(ChatActivityFilterCollector(collector, activity))
    }
}
