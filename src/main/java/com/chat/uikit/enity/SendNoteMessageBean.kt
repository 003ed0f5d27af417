/*
 * Pairs a channel id with a mutable list of message contents.
 */
package com.chat.uikit.enity

import androidx.annotation.Keep
import com.chat.api.entity.message.WKMessageContent

@Keep
data class SendNoteMessageBean(
    val channelId: String,
    val messageContentList: MutableList<WKMessageContent>
)
