/*
 * Request body naming one message by its id, sender uid and sequence number.
 */
package com.chat.api.entity.circle

data class ReadedMessageReq(
    val message_id: String,
    val from_uid: String,
    val message_seq: Int
)
