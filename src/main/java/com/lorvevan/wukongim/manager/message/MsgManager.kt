package com.lorvevan.wukongim.manager.message

import android.content.ContentValues
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMessageGroupByDate
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgReaction
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.WKSyncExtraMsg
import com.chat.api.entity.reaction.WKSyncMsgReaction
import com.chat.base.task.MessageSyncTaskManager
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.help.MessageHelp
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 消息管理. Sending goes through MsgManagerKt.
 */
class MsgManager private constructor() {

    fun sendMessage(
        content: WKMessageContent,
        setting: WKMsgSetting?,
        channelId: String?,
        channelType: Byte
    ): Boolean = MsgManagerKt.instance.sendMessage(content, setting, channelId, channelType)

    /**
     * Fetches the reactions of a channel changed after seq, and stores them.
     */
    fun setSyncMsgReaction(channelId: String, channelType: Byte, seq: Long) {
        MainScope().launch {
            MessageSyncTaskManager.syncReaction(channelId, channelType, seq)
        }
    }

    fun saveMsgReactions(list: List<WKMsgReaction>, source: String): Boolean {
        if (list.isEmpty()) return true
        return MsgDbManager.getInstance().insertReactions(list, source)
    }

    /**
     * 1 when the message JSON marks the message as deleted, else 0.
     */
    fun isDeletedMsg(jsonObject: JSONObject): Int {
        return if (jsonObject.optInt("is_deleted") == 1) 1 else 0
    }

    fun getWithClientMsgNO(clientMsgNo: String): WKMsg? =
        MsgDbManager.getInstance().getWithClientMsgNO(clientMsgNo, true)

    fun getWithMessageID(messageId: String): WKMsg? =
        MsgDbManager.getInstance().queryWithMessageId(messageId, true)

    fun getMaxMessageSeqWithChannel(channelId: String, channelType: Byte): Int =
        MsgDbManager.getInstance().getMaxMessageSeq(channelId, channelType)

    fun getMaxOrderSeqWithChannel(channelId: String, channelType: Byte): Long =
        MsgDbManager.getInstance().queryMaxOrderSeq(channelId, channelType)

    fun getMsgReactions(messageId: String): List<WKMsgReaction>? =
        MsgDbManager.getInstance().queryReactions(listOf(messageId))

    /**
     * Stores a message made on this device that is never sent (a call record, say).
     */
    fun saveLocalMsg(msg: WKMsg, source: String): Long {
        val clientSeq = MsgDbManagerKt.instance.insert(msg)
        if (clientSeq > 0) {
            msg.clientSeq = clientSeq
            MsgFlowManager.refreshMessage(msg, true, source)
        }
        return clientSeq
    }

    /**
     * Local delete: the rows are marked deleted and the chat is told.
     */
    fun deleteWithClientMsgNos(clientMsgNos: List<String>, messageIds: List<String> = emptyList()) {
        clientMsgNos.forEach(::deleteWithClientMsgNO)
        messageIds.forEach { messageId ->
            val msg = getWithMessageID(messageId) ?: return@forEach
            deleteWithMsgId(msg.clientMsgNO, messageId)
        }
    }

    fun deleteWithClientMsgNO(clientMsgNo: String?) {
        if (clientMsgNo.isNullOrEmpty()) return
        val values = ContentValues()
        values.put("is_deleted", 1)
        DBManager.wkDBHelperKt.update("message", values, "client_msg_no=?", arrayOf(clientMsgNo))
        val msg = getWithClientMsgNO(clientMsgNo) ?: return
        msg.isDeleted = 1
        MsgFlowManager.setDeleteMsg(msg)
    }

    fun deleteWithMsgId(clientMsgNo: String?, messageId: String?) {
        if (!clientMsgNo.isNullOrEmpty()) {
            deleteWithClientMsgNO(clientMsgNo)
            return
        }
        if (messageId.isNullOrEmpty()) return
        val values = ContentValues()
        values.put("is_deleted", 1)
        DBManager.wkDBHelperKt.update("message", values, "message_id=?", arrayOf(messageId))
    }

    /**
     * Highest extra_version stored for the channel's messages; the extra sync asks the server for
     * what changed after it.
     */
    fun getMsgExtraMaxVersionWithChannel(channelId: String, channelType: Byte): Long {
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT MAX(extra_version) extra_version FROM message_extra WHERE channel_id=? AND channel_type=?",
            arrayOf(channelId, channelType)
        ).use { return if (it.moveToFirst()) WKCursor.getLong(it, "extra_version") else 0L }
    }

    fun getMaxReactionSeqWithChannel(channelId: String, channelType: Byte): Long =
        MsgDbManager.getInstance().getMaxReactionSeq(channelId, channelType)

    /**
     * Stores the extras the server synced for a channel, and tells the chat about the messages
     * they belong to.
     */
    fun saveRemoteExtraMsg(channel: WKChannel, list: List<WKSyncExtraMsg>) {
        if (list.isEmpty()) return
        val extras = list.map { MessageHelp.toMsgExtra(channel.channelID, channel.channelType, it) }
        val msgs = MsgDbManager.getInstance().insertOrUpdateMsgExtras(extras, true)
        MsgFlowManager.refreshMessages(msgs, "saveMsgExtras")
    }

    /**
     * Stores the reactions the server synced, and tells the chat about the messages they belong to.
     */
    fun saveMessageReactions(list: List<WKSyncMsgReaction>) {
        if (list.isEmpty()) return
        val reactions = list.map { r ->
            WKMsgReaction().apply {
                messageID = r.message_id
                channelID = r.channel_id
                channelType = r.channel_type
                uid = r.uid
                name = r.name
                emoji = r.emoji
                seq = r.seq
                isDeleted = r.is_deleted
                createdAt = r.created_at
            }
        }
        if (!saveMsgReactions(reactions, "saveMessageReactions")) return
        val msgs = MsgDbManager.getInstance().queryMessagesByIds(reactions.mapNotNull { it.messageID })
        MsgFlowManager.refreshMessages(msgs, "saveMessageReactions")
    }

    /**
     * Marks the message viewed (a flame message once opened) at viewedAt.
     */
    fun updateViewedAt(viewed: Int, viewedAt: Long, clientMsgNo: String?) {
        if (clientMsgNo.isNullOrEmpty()) return
        val values = ContentValues()
        values.put("viewed", viewed)
        values.put("viewed_at", viewedAt)
        DBManager.wkDBHelperKt.update("message", values, "client_msg_no=?", arrayOf(clientMsgNo))
    }

    /**
     * Stores the message's changed content (a downloaded file's local path, say) and tells the chat.
     */
    fun updateContent(clientMsgNo: String?, content: WKMessageContent) {
        if (clientMsgNo.isNullOrEmpty()) return
        val values = ContentValues()
        values.put("content", content.encodeMsg().toString())
        DBManager.wkDBHelperKt.update("message", values, "client_msg_no=?", arrayOf(clientMsgNo))
        val msg = getWithClientMsgNO(clientMsgNo) ?: return
        MsgFlowManager.refreshMessage(msg, true, "updateContent")
    }

    fun getMinMessageSeqWithChannel(channelId: String, channelType: Byte): Int {
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT MIN(message_seq) message_seq FROM message WHERE channel_id=? AND channel_type=? AND message_seq>0",
            arrayOf(channelId, channelType)
        ).use { return if (it.moveToFirst()) WKCursor.getInt(it, "message_seq") else 0 }
    }

    /**
     * A page of the channel's messages of the given content types, newest first, older than
     * oldestOrderSeq (0: from the newest).
     */
    fun searchMsgWithChannelAndContentTypes(
        channelId: String,
        channelType: Byte,
        oldestOrderSeq: Long,
        limit: Int,
        contentTypes: IntArray
    ): List<WKMsg>? {
        if (contentTypes.isEmpty()) return emptyList()
        val args = ArrayList<Any>()
        args.add(channelId)
        args.add(channelType)
        contentTypes.forEach { args.add(it) }
        val where = "channel_id=? AND channel_type=? AND is_deleted=0 AND type IN (${WKCursor.placeholders(contentTypes.size)})"
        return queryPage(where, args, oldestOrderSeq, limit, "order_seq")
    }

    fun searchMsgWithChannelAndContentTypes(
        channelId: String,
        channelType: Byte,
        oldestOrderSeq: Long,
        limit: Int,
        contentTypes: List<Int>
    ): List<WKMsg>? = searchMsgWithChannelAndContentTypes(channelId, channelType, oldestOrderSeq, limit, contentTypes.toIntArray())

    /**
     * A page of the channel's messages sent by fromUid, newest first, older than oldestOrderSeq
     * (0: from the newest).
     */
    fun getWithFromUID(channelId: String, channelType: Byte, fromUid: String, oldestOrderSeq: Long, limit: Int): List<WKMsg>? {
        val args = arrayListOf<Any>(channelId, channelType, fromUid)
        return queryPage("channel_id=? AND channel_type=? AND from_uid=? AND is_deleted=0", args, oldestOrderSeq, limit, "order_seq")
    }

    /**
     * Messages of the given content types over all channels, newest first, older than
     * oldestTimestamp (0: from the newest).
     */
    fun getWithContentTypes(contentTypes: IntArray, oldestTimestamp: Long, limit: Int): List<WKMsg>? {
        if (contentTypes.isEmpty()) return emptyList()
        val args = ArrayList<Any>()
        contentTypes.forEach { args.add(it) }
        return queryPage("is_deleted=0 AND type IN (${WKCursor.placeholders(contentTypes.size)})", args, oldestTimestamp, limit, "timestamp")
    }

    /**
     * The days of the channel that hold messages, oldest first, with their count and the first
     * message's order_seq.
     */
    fun getMessageGroupByDateWithChannel(channelId: String, channelType: Byte): List<WKMessageGroupByDate>? {
        val list = ArrayList<WKMessageGroupByDate>()
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT DATE(timestamp,'unixepoch','localtime') days,COUNT(client_msg_no) count,MIN(order_seq) order_seq FROM message " +
                "WHERE channel_id=? AND channel_type=? AND is_deleted=0 GROUP BY days ORDER BY days ASC",
            arrayOf(channelId, channelType)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                list.add(WKMessageGroupByDate().apply {
                    date = WKCursor.getString(cursor, "days")
                    count = WKCursor.getLong(cursor, "count")
                    orderSeq = WKCursor.getLong(cursor, "order_seq")
                })
            }
        }
        return list
    }

    /**
     * A page of the messages matching where, newest orderBy first, with orderBy below oldest (0:
     * from the newest); its values are appended to args.
     */
    private fun queryPage(where: String, args: ArrayList<Any>, oldest: Long, limit: Int, orderBy: String): List<WKMsg> {
        var pageWhere = where
        if (oldest > 0) {
            pageWhere += " AND $orderBy<?"
            args.add(oldest)
        }
        args.add(limit)
        return queryMsgRows("SELECT * FROM message WHERE $pageWhere ORDER BY $orderBy DESC LIMIT ?", args.toTypedArray())
    }

    private fun queryMsgRows(sql: String, args: Array<Any>): List<WKMsg> {
        val list = ArrayList<WKMsg>()
        DBManager.wkDBHelperKt.rawQuery(sql, args).use { cursor ->
            while (cursor.moveToNext()) list.add(MessageHelp.cursorToMsg(cursor))
        }
        return list
    }

    companion object {
        private val instance = MsgManager()

        @JvmStatic
        fun getInstance(): MsgManager = instance
    }
}
