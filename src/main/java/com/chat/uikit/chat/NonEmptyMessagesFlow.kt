/*
 * Wraps a flow of message lists and forwards only the non-empty ones, so downstream collectors
 * never receive a zero-message batch.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyMessagesFlow(
    private val flow: Flow<List<WKMsg>>
): Flow<List<WKMsg>> {
    override suspend fun collect(collector: FlowCollector<List<WKMsg>>) {
        flow.collect { messages ->
            if (messages.isNotEmpty()) {
                collector.emit(messages)
            }
        }
    }
}
