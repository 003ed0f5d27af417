/*
 * Groups the lists from one conversation sync: channel patches, messages with their reactions and
 * extras, and conversations with their extras. Only the two conversation lists are var, so they
 * can be replaced after construction.
 */
package com.lorvevan.wukongim.entity

import com.chat.api.entity.chanel.ChannelPatch
import com.chat.api.entity.conversation.WKConversationMsg
import com.chat.api.entity.conversation.WKConversationMsgExtra
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.entity.message.WKMsgReaction

data class ConversationData(
    val channelPatches: List<ChannelPatch>,
    val msgList: List<WKMsg>,
    val msgReactionList: List<WKMsgReaction>,
    val msgExtraList: List<WKMsgExtra>,
    var conversationList: List<WKConversationMsg>,
    var conversationMsgExtraList: List<WKConversationMsgExtra>
)
