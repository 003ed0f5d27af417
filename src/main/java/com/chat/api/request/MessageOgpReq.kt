/*
 * Holds a channel, a message id and seq, and a URL; toString lists all five constructor fields in
 * order.
 */
package com.chat.api.request

data class MessageOgpReq(
    val channel_id: String,

    val channel_type: Byte,

    val message_id: String,

    val message_seq: Long,

    val url: String
) {
    override fun toString(): String =
        "MessageOgpReq(channel_id=$channel_id, channel_type=$channel_type, " +
            "message_id=$message_id, message_seq=$message_seq, url=$url)"
}
