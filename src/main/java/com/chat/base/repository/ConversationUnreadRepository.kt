package com.chat.base.repository

import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MsgServiceKt
import com.google.gson.JsonObject
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt

/**
 * Clears a conversation's unread count: on the server (up to [messageSeq], leaving [unread]
 * unread) and in the local conversation list.
 */
object ConversationUnreadRepository {

    suspend fun clearUnread(channelId: String, channelType: Byte, unread: Int, messageSeq: Long) {
        val params = JsonObject().apply {
            addProperty("channel_id", channelId)
            addProperty("channel_type", channelType)
            addProperty("unread", unread)
            addProperty("message_seq", messageSeq)
        }
        RetrofitUtils.createService(MsgServiceKt::class.java).clearUnread(params)
        ConversationDbManagerKt.instance.clearUnreadAndNotify(channelId, channelType)
    }
}
