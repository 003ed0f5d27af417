/*
 * Holds the message ID, message sequence, channel ID and channel type as one request value.
 */
package com.chat.api.entity.message.test

data class DeleteMessageReq(
    val message_id:String,
    val message_seq:Int,
    val channel_id:String,
    val channel_type:Byte
)
