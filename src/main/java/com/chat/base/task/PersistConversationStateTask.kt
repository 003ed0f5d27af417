/*
 * Immutable value holding one channel's conversation state (unread count, read receipts, draft,
 * scroll position, sequence numbers), with data-class equality and copy.
 */
package com.chat.base.task

import com.chat.api.entity.circle.ReadedMessageReq

data class PersistConversationStateTask(
    val channelId: String,
    val channelType: Byte,
    val unreadCount: Int,
    val from: String,
    val readMsgIds: List<ReadedMessageReq>,
    val maxLargeMessageSeq: Int,
    val needUpdateExtra: Boolean,
    val keepMsgSeq: Long,
    val keepOffsetY: Int,
    val draft: String,
    val readMessageSeq: Long
)
