/*
 * Holds a channel's id and type together as one conversation identifier.
 */
package com.chat.uikit.fragment.chat

data class AddOnDeleteMsgData(
    val channelId: String,
    val channelType: Byte,
)
