/*
 * Reads and writes messages, their extras and their reactions in the per-user database through
 * DBManager.wkDBHelperKt. Every message read goes through queryMsgs, which appends a WHERE clause
 * to selectMsg and, when asked, attaches reactions fetched in one batch from MsgReactionDBManager.
 * Status updates write first and then read the row back, so callers get the stored state. Message
 * batches are written in one transaction. Extra and reaction writes run row by row, catch
 * exceptions and report false.
 */
package com.obmeren.base.db.wkdb.manager.msg

import android.content.ContentValues
import android.database.Cursor
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.entity.message.WKMsgReaction
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.columns.WKSqlContentValues
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.help.MessageHelp
import com.obmeren.base.db.wkdb.manager.reaction.MsgReactionDBManager

/**
 * Messages of the per-user IM database (tables message, message_extra, message_reaction). Reads
 * join message_extra by message_id, so a message without an extra row reads as unread and unedited.
 */
class MsgDbManager private constructor() {

    /**
     * A single eagerly built instance; getInstance() and get() return the same object.
     */
    companion object {
        private val INSTANCE = MsgDbManager()

        @JvmStatic
        fun getInstance(): MsgDbManager = INSTANCE

        @JvmStatic
        fun get(): MsgDbManager = INSTANCE

        /**
         * Each extra column is wrapped in IFNULL, so a message without an extra row reads 0 or an
         * empty string; ogp stays nullable. The aliases reuse the column names, so the cursor
         * reads them by the same names either way.
         */
        private const val extraCols = "IFNULL(message_extra.readed,0) as readed,IFNULL(message_extra.readed_count,0) as readed_count,IFNULL(message_extra.unread_count,0) as unread_count,IFNULL(message_extra.revoke,0) as revoke,IFNULL(message_extra.revoker,'') as revoker,IFNULL(message_extra.extra_version,0) as extra_version,IFNULL(message_extra.is_mutual_deleted,0) as is_mutual_deleted,IFNULL(message_extra.content_edit,'') as content_edit,IFNULL(message_extra.edited_at,0) as edited_at,message_extra.ogp as ogp,IFNULL(message_extra.is_pinned,0) as is_pinned"
        /**
         * This ends without a WHERE; queryMsgs appends one.
         */
        private const val selectMsg = "SELECT message.*,$extraCols FROM message LEFT JOIN message_extra ON message.message_id=message_extra.message_id"
    }

    /**
     * where is spliced into the SQL as written, and only args are bound.
     */
    private fun queryMsgs(where: String, args: Array<out Any?>, withReaction: Boolean = false): List<WKMsg> {
        val list = ArrayList<WKMsg>()
        DBManager.wkDBHelperKt.rawQuery("$selectMsg WHERE $where", args).use { cursor ->
            while (cursor.moveToNext()) list.add(MessageHelp.cursorToMsg(cursor))
        }
        if (withReaction && list.isNotEmpty()) {
            // Messages with a null or empty ID are left out of the single reaction query.
            val reactions = queryReactions(list.mapNotNull { it.messageID }.filter { it.isNotEmpty() })
            // Each message filters the whole reaction list, so the cost is messages times
            // reactions. A message with no reactions gets an empty list. Without withReaction,
            // reactionList is left untouched.
            list.forEach { msg -> msg.reactionList = reactions.filter { it.messageID == msg.messageID } }
        }
        return list
    }

    /**
     * Only the channel id is checked.
     */
    fun isValidMsg(msg: WKMsg): Boolean = !msg.channelID.isNullOrEmpty()

    /**
     * A null or empty number returns false without a query.
     */
    fun isExist(clientMsgNO: String?): Boolean {
        if (clientMsgNO.isNullOrEmpty()) return false
        DBManager.wkDBHelperKt.rawQuery("SELECT client_seq FROM message WHERE client_msg_no=?", arrayOf(clientMsgNO))
            .use { return it.moveToFirst() }
    }

    fun queryWithClientMsgNo(clientMsgNo: String?, source: String): WKMsg? {
        if (clientMsgNo.isNullOrEmpty()) return null
        return queryMsgs("message.client_msg_no=?", arrayOf(clientMsgNo)).firstOrNull()
    }

    /**
     * Same lookup as queryWithClientMsgNo, but reactions can be attached.
     */
    fun getWithClientMsgNO(clientMsgNo: String?, withReaction: Boolean): WKMsg? {
        if (clientMsgNo.isNullOrEmpty()) return null
        return queryMsgs("message.client_msg_no=?", arrayOf(clientMsgNo), withReaction).firstOrNull()
    }

    fun queryWithMessageId(messageId: String?, withReaction: Boolean): WKMsg? {
        if (messageId.isNullOrEmpty()) return null
        return queryMsgs("message.message_id=?", arrayOf(messageId), withReaction).firstOrNull()
    }

    fun queryMessage(messageId: String?, withReaction: Boolean): WKMsg? = queryWithMessageId(messageId, withReaction)

    /**
     * Returns all non-deleted messages with no limit and no ORDER BY, so the row order is whatever
     * SQLite returns.
     */
    fun queryMessages(): List<WKMsg> = queryMsgs("message.is_deleted=0", emptyArray<Any>())

    fun queryMessages(messageIds: List<String>): List<WKMsg> = queryMessagesByIds(messageIds)

    /**
     * IDs are de-duplicated before the placeholders are built. For example, ["a","b","a"] gives IN
     * (?,?). Reactions are always attached.
     */
    fun queryMessagesByIds(messageIds: List<String>): List<WKMsg> {
        if (messageIds.isEmpty()) return emptyList()
        val ids = messageIds.distinct()
        return queryMsgs("message.message_id IN (${WKCursor.placeholders(ids.size)})", ids.toTypedArray(), true)
    }

    /**
     * Despite the name, this writes the status first and then reads the row back. It returns null
     * when no message has this client_seq.
     */
    fun queryMsgWithStatus(clientSeq: Int, status: Int): WKMsg? {
        DBManager.wkDBHelperKt.updateColumns("message", arrayOf("status"), arrayOf(status.toString()), "client_seq=?", arrayOf(clientSeq.toString()))
        return queryMsgs("message.client_seq=?", arrayOf(clientSeq)).firstOrNull()
    }

    /**
     * The status column receives reasonCode together with the server id and sequence. The row is
     * matched by client_seq.
     */
    fun updateMsgStatusAndReasonCode(clientSeq: Int, messageSeq: Long, messageID: String, reasonCode: Byte): WKMsg? {
        val cv = ContentValues().apply {
            put("message_id", messageID)
            put("message_seq", messageSeq)
            put("status", reasonCode.toInt())
        }
        DBManager.wkDBHelperKt.update("message", cv, "client_seq=?", arrayOf(clientSeq.toString()))
        return queryMsgs("message.client_seq=?", arrayOf(clientSeq)).firstOrNull()
    }

    /**
     * field is used as a column name without any check; only value and messageId are bound.
     */
    fun updateFieldWithMessageID(messageId: String, field: String, value: String): WKMsg? {
        DBManager.wkDBHelperKt.updateColumns("message", arrayOf(field), arrayOf(value), "message_id=?", arrayOf(messageId))
        return queryWithMessageId(messageId, false)
    }

    /**
     * MAX over no rows still returns one row holding NULL, so an empty channel reaches
     * WKCursor.getInt rather than the 0 branch.
     */
    fun getMaxMessageSeq(channelId: String, channelType: Byte): Int {
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT MAX(message_seq) message_seq FROM message WHERE channel_id=? AND channel_type=?", arrayOf(channelId, channelType)
        ).use { return if (it.moveToFirst()) WKCursor.getInt(it, "message_seq") else 0 }
    }

    /**
     * toByte narrows the type: values from 0 to 127 pass through unchanged, and larger ones wrap
     * around.
     */
    fun getMaxMessageSeq(channelId: String, channelType: Int): Int = getMaxMessageSeq(channelId, channelType.toByte())

    fun queryMaxOrderSeq(channelId: String, channelType: Byte): Long {
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT MAX(order_seq) order_seq FROM message WHERE channel_id=? AND channel_type=?", arrayOf(channelId, channelType)
        ).use { return if (it.moveToFirst()) WKCursor.getLong(it, "order_seq") else 0L }
    }

    /** Highest order_seq of the channel above [minOrderSeq], or [minOrderSeq] when none is higher. */
    fun getMaxOrderSeq(minOrderSeq: Long, channelId: String, channelType: Byte): Long =
        maxOf(minOrderSeq, queryMaxOrderSeq(channelId, channelType))

    /** order_seq of the channel's message with [messageSeq]; one not stored yet takes messageSeq * 1000. */
    fun getMessageOrderSeq(messageSeq: Long, channelId: String, channelType: Byte): Long {
        // For example, messageSeq 12 not yet stored in this channel gives 12000.
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT order_seq FROM message WHERE channel_id=? AND channel_type=? AND message_seq=?", arrayOf(channelId, channelType, messageSeq)
        ).use { if (it.moveToFirst()) return WKCursor.getLong(it, "order_seq") }
        return messageSeq * 1000
    }

    /**
     * This is a soft delete of every message in the channel; message_extra rows are not touched.
     * Returns true when at least one row changed.
     */
    fun clearWithChannel(channelId: String, channelType: Byte): Boolean =
        DBManager.wkDBHelperKt.updateColumns("message", arrayOf("is_deleted"), arrayOf("1"),
            "channel_id=? AND channel_type=?", arrayOf(channelId, channelType.toString())) > 0

    /**
     * Same soft delete, limited to one sender in the channel.
     */
    fun clearWithChannelAndFromUID(channelId: String, channelType: Byte, fromUID: String): Boolean =
        DBManager.wkDBHelperKt.updateColumns("message", arrayOf("is_deleted"), arrayOf("1"),
            "channel_id=? AND channel_type=? AND from_uid=?", arrayOf(channelId, channelType.toString(), fromUID)) > 0

    /**
     * This hard-deletes every row of the three tables, one after another and outside any
     * transaction.
     */
    fun deleteAll() {
        DBManager.wkDBHelperKt.delete("message", null, null)
        DBManager.wkDBHelperKt.delete("message_extra", null, null)
        DBManager.wkDBHelperKt.delete("message_reaction", null, null)
    }

    /** Stores messages not stored yet (by client_msg_no); false when a write fails. */
    fun insertMsgList(msgs: List<WKMsg>, source: String): Boolean {
        // A null database returns false with nothing written.
        val db = DBManager.wkDBHelperKt.getDatabase() ?: return false
        return try {
            db.beginTransaction()
            msgs.forEach { msg ->
                if (!isValidMsg(msg)) msg.isDeleted = 1
                if (msg.clientMsgNO.isNullOrEmpty() || !isExist(msg.clientMsgNO)) {
                    // The value insert returns is written back to msg.clientSeq, so the caller's
                    // objects carry it afterwards.
                    msg.clientSeq = DBManager.wkDBHelperKt.insert("message", WKSqlContentValues.fromMessage(msg))
                } else {
                    // A message already stored is overwritten by client_msg_no, and its clientSeq
                    // on the object is left as it was.
                    DBManager.wkDBHelperKt.update("message", WKSqlContentValues.fromMessage(msg), "client_msg_no=?", arrayOf(msg.clientMsgNO))
                }
            }
            db.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            db.endTransaction()
        }
    }

    /**
     * timestamp is passed on as the source.
     */
    fun insertMsgs(msgs: List<WKMsg>, timestamp: String): Boolean = insertMsgList(msgs, timestamp)

    /** Stores the received messages and returns those that were not stored before. */
    fun insertReceiveMsgsAndReturnNew(msgs: List<WKMsg>, source: String): List<WKMsg> {
        // Messages are filtered before the insert, so the returned list does not depend on whether
        // insertMsgList succeeds.
        val fresh = msgs.filter { it.clientMsgNO.isNullOrEmpty() || !isExist(it.clientMsgNO) }
        insertMsgList(fresh, source)
        return fresh
    }

    fun insertMsgExtras(msgExtras: List<WKMsgExtra>, isSync: Boolean): Boolean = insertMsgExtras(msgExtras, isSync, false)

    fun insertMsgExtras(msgExtras: List<WKMsgExtra>, isSync: Boolean, replace: Boolean): Boolean {
        return try {
            // Extras without a messageID are skipped. The writes run outside a transaction, so a
            // failure part way keeps the earlier rows and returns false.
            msgExtras.filter { !it.messageID.isNullOrEmpty() }.forEach { extra ->
                val cv = extra.getCVWithMsgExtra()
                // With isSync set, needUpload is written as 0.
                if (isSync) cv.put("needUpload", 0)
                // With replace set, each extra is a full-row replace. Otherwise it is updated by
                // message_id, and inserted only when the update reports that no row was changed.
                if (replace) DBManager.wkDBHelperKt.insertOrReplace("message_extra", cv)
                else if (!DBManager.wkDBHelperKt.update("message_extra", cv, "message_id=?", arrayOf(extra.messageID))) {
                    DBManager.wkDBHelperKt.insert("message_extra", cv)
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Upserts the extras and returns the messages they belong to, read again with them. */
    fun insertOrUpdateMsgExtras(msgExtras: List<WKMsgExtra>, isSync: Boolean): List<WKMsg> {
        if (msgExtras.isEmpty()) return emptyList()
        insertMsgExtras(msgExtras, isSync)
        // The messages are read back with reactions. Extras whose message is not stored return
        // nothing.
        return queryMessagesByIds(msgExtras.mapNotNull { it.messageID })
    }

    fun queryReactions(messageIds: List<String>): List<WKMsgReaction> =
        MsgReactionDBManager.getInstance().queryWithMessageIds(messageIds)

    fun queryReactionsByMessageIds(messageIds: List<String>): List<WKMsgReaction> = queryReactions(messageIds)

    /**
     * No is_deleted filter is applied, so deleted reactions count toward the maximum. An empty
     * channel yields a single NULL row, as in getMaxMessageSeq.
     */
    fun getMaxReactionSeq(channelId: String, channelType: Byte): Long {
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT MAX(seq) seq FROM message_reaction WHERE channel_id=? AND channel_type=?", arrayOf(channelId, channelType)
        ).use { return if (it.moveToFirst()) WKCursor.getLong(it, "seq") else 0L }
    }

    /**
     * Each reaction is a separate replace outside a transaction. The first failure stops the loop
     * and returns false, and the reactions already written are kept.
     */
    fun insertReactions(list: List<WKMsgReaction>, source: String): Boolean {
        return try {
            list.forEach { r ->
                DBManager.wkDBHelperKt.insertOrReplace("message_reaction", ContentValues().apply {
                    put("channel_id", r.channelID)
                    put("channel_type", r.channelType)
                    put("uid", r.uid)
                    put("name", r.name)
                    put("emoji", r.emoji)
                    put("message_id", r.messageID)
                    put("seq", r.seq)
                    put("is_deleted", r.isDeleted)
                    put("created_at", r.createdAt)
                })
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
