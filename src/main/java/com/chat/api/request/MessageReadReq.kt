/*
 * Holds a channel id and type, message entries and a max seq, which Gson writes under snake_case
 * keys; message_ids is copied from each entry when the object is built.
 */
package com.chat.api.request

import com.chat.api.entity.circle.ReadedMessageReq
import com.google.gson.annotations.SerializedName

data class MessageReadReq(
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("channel_type")
    val channelType: Byte,

    val messages: List<ReadedMessageReq>,
    @SerializedName("max_large_message_seq")
    val maxLargeMessageSeq:Int
) {
    // Derived from messages; not part of equals/hashCode/copy
    @SerializedName("message_ids")
    val messageIds = messages.map { it.message_id }
    /**
     * Leaves out messageIds, so only the four constructor fields are printed.
     */
    override fun toString(): String {
        return "MessageReadReq(channelId=$channelId, channelType=$channelType, messages=$messages, maxLargeMessageSeq=$maxLargeMessageSeq)"
    }
}
