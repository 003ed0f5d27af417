/*
 * Locates conversation entries by channel ID and type, and checks whether the entry for a
 * message's channel holds that same message.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.entity.message.WKMsg
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.uikit.enity.ConversationMsg

class ConversationArchiveViewModel : BaseViewModel() {
    /**
     * Returns the index of the first entry in the message's channel, or -1 when no entry matches.
     */
    fun indexOfMessage(list: List<ConversationMsg>, msg: WKMsg): Int {
        return list.indexOfFirst {
            it.uiConversationMsg.channelID == msg.channelID &&
                it.uiConversationMsg.channelType == msg.channelType
        }
    }

    fun indexOfChannel(list: List<ConversationMsg>, channelID: String, channelType: Byte): Int {
        return list.indexOfFirst {
            it.uiConversationMsg.channelID == channelID &&
                it.uiConversationMsg.channelType == channelType
        }
    }

    /**
     * True only when the channel's entry holds this exact client message number, not merely some
     * message from the same channel.
     */
    fun containsMessage(list: List<ConversationMsg>, msg: WKMsg): Boolean {
        val index = indexOfMessage(list, msg)
        // Only the first entry for the channel is compared, so later duplicates are never checked.
        if (index == -1) return false
        val clientMsgNo = list[index].uiConversationMsg?.getWkMsg()?.clientMsgNO ?: ""
        return clientMsgNo == msg.clientMsgNO
    }
}
