package com.chat.uikit.chat.adapter

import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chat.api.entity.chanel.WKChannel

/**
 * Fetches the channel for a conversation row whose channel is missing.
 */
private suspend fun fetchChannelForMessage(
    channelId: String,
    wkuiConversationMsg: WKUIConversationMsg
): WKChannel? = ChannelHelp.fetchChannelAndSave(
    channelId,
    wkuiConversationMsg.channelType,
    false,
    "ChatConversationAdapter showChannel"
)
