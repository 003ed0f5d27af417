/*
 * Pairs a channel, identified by id and type, with a message sequence number.
 */
package com.chat.api.entity.conversation

data class LargeConversationReadPosition(
    val channel_id: String,
    val channel_type: Int,
    val msg_seq: Long
)
