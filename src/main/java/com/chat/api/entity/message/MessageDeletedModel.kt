/*
 * Lists messages, each identified by channel id, channel type, message id and sequence number.
 */
package com.chat.api.entity.message

data class MessageDeletedModel(
    val messages: List<Message>
) {
    data class Message(
        val channel_id: String,
        val channel_type: Int,
        val message_id: String,
        val message_seq: Int,
    )
}
