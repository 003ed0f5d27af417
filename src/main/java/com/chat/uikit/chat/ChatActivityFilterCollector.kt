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

    /**
     * Forwards only undeleted, persisted messages whose channel type and ID match this activity;
     * others are dropped.
     */
    override suspend fun emit(value: WKMsg) {
        val msg = value
        if (msg.channelType == activity.channelType && 
            msg.channelID == activity.channelId && 
            msg.isDeleted == 0 && 
            !msg.header.noPersist) {
            collector.emit(msg)
        }
    }
}
