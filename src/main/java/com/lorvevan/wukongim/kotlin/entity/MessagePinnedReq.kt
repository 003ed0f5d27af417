package com.lorvevan.wukongim.kotlin.entity

/**
 * Body of message/pinned: pins (or unpins) one message of a channel.
 */
data class MessagePinnedReq(
    val message_id: String,
    val message_seq: Long,
    val channel_id: String,
    val channel_type: Byte
)
