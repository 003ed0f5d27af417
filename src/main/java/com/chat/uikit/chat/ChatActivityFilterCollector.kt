/*
 * Passes a message downstream only if it matches the activity's current channel type and ID, is
 * not marked deleted, and its header does not set noPersist. All other messages are dropped
 * silently.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import kotlinx.coroutines.flow.FlowCollector

/**
 * 消息流收集器
 * 只转发当前频道的消息
 */
class ChatActivityFilterCollector(
    private val collector: FlowCollector<WKMsg>,
    private val activity: ChatActivity
) : FlowCollector<WKMsg> {

    override suspend fun emit(value: WKMsg) {
        if (value.channelType == activity.channelType && 
            value.channelID == activity.channelId && 
            value.isDeleted == 0 && 
            !value.header.noPersist) {
            collector.emit(value)
        }
    }
}
