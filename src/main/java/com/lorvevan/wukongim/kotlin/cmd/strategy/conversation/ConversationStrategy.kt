/*
 * Applies conversation commands on the IO dispatcher. A delete removes the local conversation and
 * then pushes the deletion to ConversationFlowManager on the main thread, while an unread clear
 * resets that conversation's unread count. The batch commands read a conversations list and run
 * the single handler for each entry in order, and any cmd string not matched in execute does
 * nothing.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.conversation

import com.chat.api.entity.cmd.WKBaseCMDKt
import com.lorvevan.wukongim.kotlin.cmd.strategy.ConversationBaseStrategy
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Conversation commands: a conversation deleted or its unread count cleared on another device,
 * one at a time or as a batch under "conversations".
 */
class ConversationStrategy : ConversationBaseStrategy("subConversation") {
    /**
     * execute matches these same strings, so a new command type has to be added in both places.
     */
    override val cmdTypes = listOf(
        "conversationDelete",
        "conversationDeleted",
        "conversationBatchDeleted",
        "unreadClear",
        "unreadBatchClear"
    )

    override suspend fun execute(cmd: String, json: JSONObject, data: JSONObject, cmdEntity: WKBaseCMDKt?) {
        withContext(Dispatchers.IO) {
            when (cmd) {
                "conversationDelete", "conversationDeleted" -> deleteConversation(data)
                "conversationBatchDeleted" -> for (item in conversations(data)) deleteConversation(item)
                "unreadClear" -> clearUnread(data)
                "unreadBatchClear" -> for (item in conversations(data)) clearUnread(item)
            }
        }
    }

    /**
     * With a message_seq, the conversation is deleted only if nothing newer than it is stored.
     */
    private suspend fun deleteConversation(item: JSONObject) {
        val channelId = item.optString("channel_id")
        val channelType = item.optInt("channel_type").toByte()
        // Entries without a channel_id are skipped, while a missing channel_type reads as 0
        // through optInt.
        if (channelId.isEmpty()) return
        if (item.has("message_seq")) {
            val clearSeq = item.optLong("message_seq")
            // The newest stored message seq and the conversation's last seq are both passed with
            // clearSeq to ConversationStrategyKt, which decides whether the delete goes ahead.
            val seq = MsgDbManager.getInstance().getMaxMessageSeq(channelId, channelType).toLong()
            val lastMsgSeq = ConversationDbManagerKt.instance.getLastMsgSeq(channelId, channelType).toLong()
            if (!ConversationStrategyKt.shouldDeleteConversationThroughSeq(seq, lastMsgSeq, clearSeq)) return
        }
        ConversationDbManagerKt.instance.deleteConversation(channelId, channelType)
        // The database delete has finished before the flow is told, so observers that reload see
        // the row already gone.
        withContext(Dispatchers.Main) {
            ConversationFlowManager.pushDeleteConversation(channelId, channelType)
        }
    }

    private fun clearUnread(item: JSONObject) {
        val channelId = item.optString("channel_id")
        if (channelId.isEmpty()) return
        ConversationDbManagerKt.instance.clearUnreadAndNotify(channelId, item.optInt("channel_type").toByte())
    }

    /**
     * conversations may be an array or the text of one.
     */
    private fun conversations(data: JSONObject): List<JSONObject> {
        // A string that fails to parse, an absent key or any other type gives an empty list, so a
        // malformed batch changes nothing; array entries that are not objects are dropped.
        val array = when (val raw = data.opt("conversations")) {
            is JSONArray -> raw
            is String -> runCatching { JSONArray(raw) }.getOrNull()
            else -> null
        } ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }
}
