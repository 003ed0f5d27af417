/*
 * Stores, updates, soft-deletes and searches chat messages through DBManager.wkDBHelperKt. The
 * batch writers all follow one pattern: remove duplicate inputs, begin a transaction, reuse one
 * compiled statement for every row (clearing its bindings between rows), mark the transaction
 * successful, then close the statement and end the transaction in finally. Afterwards they log the
 * row count and elapsed time. The search queries LEFT JOIN message_extra and the memo
 * record/detail tables, so a match can come from the message's searchable_word or from the note
 * contents. Many methods catch exceptions and return an empty, zero or null result instead of
 * throwing, and several simply delegate to MsgDbManager.
 */
package com.lorvevan.wukongim.kotlin.db

import android.content.ContentValues
import android.os.SystemClock
import android.text.TextUtils
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.columns.WKSqlContentValues
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.flow.ConversationRefreshReason
import com.obmeren.base.db.wkdb.help.MessageHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.message.WKMessageSearchResult
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.entity.message.WKMsgSetting
import com.chat.base.global.WKMsgContentType
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.entity.WKChannelMessageSearchResult
import net.sqlcipher.database.SQLiteStatement
import timber.log.Timber

class MsgDbManagerKt {
    companion object {
        private const val TAG = "MsgDbManagerKt"
        private const val CONVERSATION_BATCH_DELETE_TRACE_TAG = "ConversationBatchDeleteTrace"
        /**
         * Each channel in a chunk binds two parameters, so a chunk of 400 uses 800 placeholders.
         * That stays under SQLite's long-standing default limit of 999 bound parameters per
         * statement.
         */
        private const val BATCH_CHANNEL_CHUNK_SIZE = 400

        /**
         * The columns are qualified with `message.` because the joined message_extra and memo
         * tables share names such as message_id and channel_id. The outer `SELECT *` wrappers then
         * expose these as plain names for MessageHelp.cursorToMsg.
         */
        private const val messageCols = "message.client_seq,message.message_id,message.message_seq,message.channel_id,message.channel_type,message.timestamp,message.from_uid,message.type,message.content,message.status,message.voice_status,message.created_at,message.updated_at,message.searchable_word,message.client_msg_no,message.setting,message.order_seq,message.extra,message.is_deleted,message.flame,message.flame_second,message.viewed,message.viewed_at,message.expire_time,message.expire_timestamp"
        /**
         * IFNULL gives messages with no message_extra row neutral values: unread, a count of 0,
         * not revoked. The outer filters such as `revoke = 0` in searchWithChannelDetails depend
         * on this; without it, a NULL would drop those messages.
         */
        private const val extraCols = "IFNULL(message_extra.readed,0) as readed,IFNULL(message_extra.readed_count,0) as readed_count,IFNULL(message_extra.unread_count,0) as unread_count,IFNULL(message_extra.revoke,0) as revoke,IFNULL(message_extra.revoker,'') as revoker,IFNULL(message_extra.extra_version,0) as extra_version,IFNULL(message_extra.is_mutual_deleted,0) as is_mutual_deleted,IFNULL(message_extra.content_edit,'') as content_edit,IFNULL(message_extra.edited_at,0) as edited_at"

        /**
         * SYNCHRONIZED lazy initialisation builds only one instance even when several threads
         * touch `instance` for the first time at once.
         */
        @JvmStatic
        val instance: MsgDbManagerKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MsgDbManagerKt() }

        /**
         * Every batch delete/clear method sends its end-of-run timing line here, so those lines
         * share CONVERSATION_BATCH_DELETE_TRACE_TAG instead of TAG.
         */
        private fun logBatchDeleteTrace(message: String) {
            WKLoggerUtils.instance.writeOnlyD(CONVERSATION_BATCH_DELETE_TRACE_TAG, message)
        }
    }

    /**
     * This is a data class, so distinct() in clearFromMsgSeq compares all three fields. For
     * example, (A,1,50) and (A,1,80) both survive and both run. The batch-delete variant instead
     * groups by channel and keeps one entry per channel.
     */
    data class ClearFromMsgSeqParam(
        val channelId: String,
        val channelType: Int,
        val maxMessageSeq: Long
    )

    /**
     * Called only from insert when the message already has a clientSeq. It rewrites just content,
     * status, message_id and extra on the row with that client_seq, and leaves every other column
     * as stored. Values go in as strings, so status is converted with toString().
     */
    @Synchronized
    private fun updateInsertedMessage(msg: WKMsg) {
        val cols = arrayOf("content", "status", "message_id", "extra")
        val values = arrayOf(msg.content, msg.status.toString(), msg.messageID, msg.localMapExtraString)
        DBManager.wkDBHelperKt.updateColumns("message", cols, values, "client_seq=?", arrayOf(msg.clientSeq.toString()))
    }

    /**
     * Marks every message with message_seq at or below each param's maxMessageSeq as deleted, all
     * within one transaction. Example: (A,1,50),(A,1,50),(B,2,10) becomes two distinct params and
     * two updates. If any update throws, setTransactionSuccessful is skipped and all of them roll
     * back, yet updatedRows still shows the rows that ran before the failure.
     */
    fun clearFromMsgSeq(params: Collection<ClearFromMsgSeqParam>) {
        if (params.isEmpty()) return
        val distinctParams = params.distinct()
        val startedAt = SystemClock.elapsedRealtime()
        // With no writable database the method returns early and writes no trace line.
        val database = DBManager.wkDBHelperKt.writableDatabase ?: return
        var statement: SQLiteStatement? = null
        var updatedRows = 0
        try {
            database.beginTransaction()
            statement = database.compileStatement(
                "UPDATE message SET is_deleted = 1 WHERE channel_id = ? AND channel_type = ? AND message_seq <= ?"
            )
            distinctParams.forEach { param ->
                statement.bindString(1, param.channelId)
                statement.bindLong(2, param.channelType.toLong())
                statement.bindLong(3, param.maxMessageSeq)
                updatedRows += statement.executeUpdateDelete()
                // Clearing bindings after each execution means the next param starts from an empty
                // binding set on the reused statement.
                statement.clearBindings()
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            statement?.close()
            // beginTransaction itself may throw, so endTransaction is called only when a
            // transaction is actually open. Ending without the success mark rolls the transaction
            // back.
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }
        logBatchDeleteTrace(
            "msgDb.clearFromMsgSeq end size=${distinctParams.size} rows=$updatedRows costMs=${SystemClock.elapsedRealtime() - startedAt}"
        )
    }

    /**
     * Differs from clearFromMsgSeq by consulting the conversation table before clearing each
     * channel. Example: (A,1,30) and (A,1,80) collapse to (A,1,80). maxByOrNull is null only for
     * an empty group, which groupBy never produces, so mapNotNull drops nothing.
     */
    fun clearFromMsgSeqForBatchDelete(params: Collection<ClearFromMsgSeqParam>) {
        if (params.isEmpty()) return
        // Only the highest seq per channel is needed
        val distinctParams = params
            .groupBy { it.channelId to it.channelType }
            .values
            .mapNotNull { grouped -> grouped.maxByOrNull { it.maxMessageSeq } }
        val startedAt = SystemClock.elapsedRealtime()
        val database = DBManager.wkDBHelperKt.writableDatabase ?: return
        var statement: SQLiteStatement? = null
        var updatedRows = 0
        try {
            database.beginTransaction()
            // Skip channels whose live conversation still holds messages up to that seq
            statement = database.compileStatement(
                """
                UPDATE message
                SET is_deleted = 1
                WHERE channel_id = ?
                AND channel_type = ?
                AND message_seq <= ?
                AND NOT EXISTS (
                    SELECT 1 FROM conversation c
                    WHERE c.channel_id = ?
                    AND c.channel_type = ?
                    AND c.is_deleted = 0
                    AND IFNULL(c.last_msg_seq, 0) <= ?
                    LIMIT 1
                )
            """.trimIndent()
            )
            // Each param binds six values: channel, type and seq for the message filter, then the
            // same three for the conversation subquery. Example with seq 80: a live conversation
            // whose last_msg_seq is 80 makes NOT EXISTS false, so no rows change. If last_msg_seq
            // is 120, messages up to 80 are cleared. A NULL last_msg_seq counts as 0, so it blocks
            // any seq of 0 or more.
            distinctParams.forEach { param ->
                statement.bindString(1, param.channelId)
                statement.bindLong(2, param.channelType.toLong())
                statement.bindLong(3, param.maxMessageSeq)
                statement.bindString(4, param.channelId)
                statement.bindLong(5, param.channelType.toLong())
                statement.bindLong(6, param.maxMessageSeq)
                updatedRows += statement.executeUpdateDelete()
                statement.clearBindings()
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            statement?.close()
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }
        logBatchDeleteTrace(
            "msgDb.clearFromMsgSeqForBatchDelete end size=${distinctParams.size} rows=$updatedRows costMs=${SystemClock.elapsedRealtime() - startedAt}"
        )
    }

    /**
     * Counts non-deleted, non-revoked messages in one channel whose searchable_word or note
     * searchContents contains the key. The key is wrapped in % but not escaped, so any %, _ or
     * backslash it contains keeps its LIKE meaning.
     */
    fun countMessagesWithSearchKey(searchKey: String, channelId: String, channelType: Byte, msgType: Int? = null) : Int {
        val sql = """
        SELECT COUNT(*) AS count 
        FROM message 
        LEFT JOIN message_extra 
        ON message.message_id = message_extra.message_id 
        LEFT JOIN message_memo_record ON message.message_seq = message_memo_record.message_seq
        AND  message.channel_id = message_memo_record.channel_id
        LEFT JOIN message_memo_detail ON message_memo_record.version = message_memo_detail.version
        WHERE (message.searchable_word LIKE ? ESCAPE '\' OR message_memo_detail.searchContents LIKE ? ESCAPE '\')
        AND message.channel_id = ? 
        AND message.channel_type = ? 
        AND message.is_deleted = 0 
        AND (message_extra.revoke = 0 OR message_extra.revoke IS NULL)
    """
        val args = mutableListOf<Any?>()
        args.add("%$searchKey%")
        args.add("%$searchKey%")
        args.add(channelId)
        args.add(channelType)
        
        // The optional type filter is appended to the end of the WHERE clause and its argument to
        // the end of args, which keeps placeholder order aligned with argument order.
        val finalSql = buildString {
            append(sql)
            if (msgType != null) {
                append(" AND type = ?")
                args.add(msgType)
            }
        }
        
        try {
            val cursor = DBManager.wkDBHelperKt.rawQuery(finalSql, args.toTypedArray())
            cursor?.use {
                if (it.moveToFirst()) {
                    // Returning from inside `use` still closes the cursor.
                    return WKCursor.getInt(it, "count")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Zero is returned when there are no matches, when rawQuery gives null, and when the query
        // throws.
        return 0
    }

    /**
     * Soft-deletes every message whose channel_id is in the list, whatever its channel_type, using
     * one `?` per id. Exceptions are swallowed and the caller gets no result.
     */
    fun deleteChannelsMessages(channelIds: List<String>) {
        if(channelIds.isEmpty()) {
            return
        }
        val builder = StringBuilder()
        try {
            builder.append("UPDATE message SET ")
            builder.append("is_deleted = 1")
            builder.append(" WHERE channel_id IN (")
            builder.append(channelIds.joinToString(",") { "?" })
            builder.append(")")
            val db = DBManager.wkDBHelperKt.writableDatabase
            db?.execSQL(builder.toString(), channelIds.toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An aggregate without GROUP BY yields exactly one row, so moveToLast lands on the same row as
     * moveToFirst. The 0L fallback covers a null cursor and a thrown query.
     */
    fun getMaxOrderSeq(channelId: String, channelType: Byte) : Long{
        val sql = """
            SELECT max(order_seq) order_seq FROM message WHERE channel_id=? AND channel_type=?
        """.trimIndent()
        try {
            val cursor =DBManager.wkDBHelperKt.rawQuery(sql,arrayOf(channelId,channelType))
            cursor?.use {
                if(it.moveToLast()){
                    return WKCursor.getLong(it,"order_seq")
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return 0L
    }

    /**
     * Physically removes the channel's message rows, unlike the soft deletes that only set
     * is_deleted. The message_extra table is not touched here.
     */
    fun hardDeleteMessages(channelId: String, channelType: Byte) {
        try {
            DBManager.wkDBHelperKt.writableDatabase?.execSQL("DELETE FROM message WHERE channel_id = ? AND channel_type = ?", arrayOf(channelId, channelType))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Invalid messages are still written, but flagged deleted. A non-zero clientSeq means the row
     * exists and only its key columns are updated. Otherwise, a clientMsgNO already in the table
     * causes an update by client_msg_no; in every other case a new row is inserted. A failed
     * insert returns -1L, which saveSendMsg treats as "not stored".
     */
    @Synchronized
    fun insert(msg: WKMsg): Long {
        Timber.tag("insert Msg")
            .d("insert msg.clientMsgNO = ${msg.clientMsgNO} msg.messageID = ${msg.messageID} msg.content = ${msg.content}")
        if (!MsgDbManager.getInstance().isValidMsg(msg)) {
            msg.isDeleted = 1
        }
        if (msg.clientSeq != 0L) {
            updateInsertedMessage(msg)
            return msg.clientSeq
        }
        // If converting the message to ContentValues throws, the update or insert below proceeds
        // with an empty ContentValues.
        val values = try {
            WKSqlContentValues.fromMessage(msg)
        } catch (e: Exception) {
            e.printStackTrace()
            ContentValues()
        }
        return if (!TextUtils.isEmpty(msg.clientMsgNO) && MsgDbManager.getInstance().isExist(msg.clientMsgNO)) {
            // The update's Boolean result is ignored. The returned seq comes from re-reading the
            // row by clientMsgNO. If that lookup returns null, the fallback msg.clientSeq is 0 at
            // this point, because non-zero values already returned above.
            DBManager.wkDBHelperKt.update("message", values, "client_msg_no=?", arrayOf(msg.clientMsgNO))
            (MsgDbManager.getInstance().queryWithClientMsgNo(msg.clientMsgNO, "insert") ?: msg).clientSeq
        } else {
            try {
                // Returns whatever wkDBHelperKt.insert reports for the new row; callers such as
                // saveSendMsg use it as the message's clientSeq.
                DBManager.wkDBHelperKt.insert("message", values)
            } catch (e: Exception) {
                e.printStackTrace()
                -1L
            }
        }
    }

    /**
     * Inserts a fresh message_extra row built by getCVWithMsgExtra. updateSingleMessageEdit calls
     * it only after confirming that no row exists for the message id.
     */
    fun insertMessageExtra(msgExtra: WKMsgExtra): Long {
        return DBManager.wkDBHelperKt.insert("message_extra", msgExtra.getCVWithMsgExtra())
    }

    /**
     * Delegates to MsgDbManager unchanged, including how the timestamp argument is used and what
     * the Boolean means.
     */
    fun insertMsgs(msgs: List<WKMsg>, timestamp: String): Boolean {
        return MsgDbManager.getInstance().insertMsgs(msgs, timestamp)
    }

    /**
     * Delegates to MsgDbManager; the isSync handling and the returned messages come from there.
     */
    fun insertOrUpdateMsgExtras(msgExtras: List<WKMsgExtra>, isSync: Boolean): List<WKMsg> {
        return MsgDbManager.getInstance().insertOrUpdateMsgExtras(msgExtras, isSync)
    }

    /**
     * Delegates to MsgDbManager, which decides which of the received messages count as new.
     */
    fun insertReceiveMsgsAndReturnNew(msgs: List<WKMsg>, source: String): List<WKMsg> {
        return MsgDbManager.getInstance().insertReceiveMsgsAndReturnNew(msgs, source)
    }

    /**
     * Returns the highest message_seq per (channel_id, channel_type), including soft-deleted rows.
     * Channels with no messages are absent from the map. Example: 900 distinct channels run as
     * chunks of 400, 400 and 100, so three queries. If one chunk throws, only that chunk's
     * channels are missing from the result.
     */
    fun queryMaxMessageSeqs(channels: Collection<Pair<String, Byte>>): Map<Pair<String, Byte>, Long> {
        if (channels.isEmpty()) return emptyMap()
        val startedAt = SystemClock.elapsedRealtime()
        val result = linkedMapOf<Pair<String, Byte>, Long>()
        val uniqueChannels = channels.distinct()
        uniqueChannels.chunked(BATCH_CHANNEL_CHUNK_SIZE).forEach { chunk ->
            val placeholders = chunk.joinToString(" OR ") { "(channel_id = ? AND channel_type = ?)" }
            val sql = """
                SELECT channel_id,
                       channel_type,
                       MAX(message_seq) AS max_message_seq
                FROM message
                WHERE $placeholders
                GROUP BY channel_id,
                         channel_type
                """.trimIndent()
            val args = ArrayList<Any>(chunk.size * 2)
            chunk.forEach { (channelId, channelType) ->
                args.add(channelId)
                args.add(channelType)
            }
            try {
                DBManager.wkDBHelperKt.rawQuery(sql, args.toTypedArray())?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // The key is rebuilt from the row using getByte, so it has the same
                        // Pair<String, Byte> shape as the input pairs and callers can look results
                        // up with their own keys.
                        result[WKCursor.getString(cursor, "channel_id") to WKCursor.getByte(cursor, "channel_type")] =
                            WKCursor.getLong(cursor, "max_message_seq")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        logBatchDeleteTrace(
            "msgDb.queryMaxMessageSeqs end size=${uniqueChannels.size} resultSize=${result.size} costMs=${SystemClock.elapsedRealtime() - startedAt}"
        )
        return result
    }

    /**
     * Blank channel ids are dropped before the query. The timestamp returned belongs to the row
     * holding the highest message_seq, found through a self-join; it is not MAX(timestamp).
     */
    fun queryMaxMessageTimestampsByChannels(channels: Collection<Pair<String, Byte>>): Map<Pair<String, Byte>, Long> {
        if (channels.isEmpty()) return emptyMap()
        val startedAt = SystemClock.elapsedRealtime()
        val result = linkedMapOf<Pair<String, Byte>, Long>()
        val uniqueChannels = channels
            .filter { it.first.isNotBlank() }
            .distinct()
        uniqueChannels.chunked(BATCH_CHANNEL_CHUNK_SIZE).forEach { chunk ->
            val placeholders = chunk.joinToString(" OR ") { "(channel_id = ? AND channel_type = ?)" }
            val sql = """
                SELECT m.channel_id,
                       m.channel_type,
                       m.timestamp AS max_timestamp
                FROM message m
                INNER JOIN (
                    SELECT channel_id,
                           channel_type,
                           MAX(message_seq) AS max_message_seq
                    FROM message
                    WHERE $placeholders
                    GROUP BY channel_id,
                             channel_type
                ) latest
                ON m.channel_id = latest.channel_id
                AND m.channel_type = latest.channel_type
                AND m.message_seq = latest.max_message_seq
                """.trimIndent()
            val args = ArrayList<Any>(chunk.size * 2)
            chunk.forEach { (channelId, channelType) ->
                args.add(channelId)
                args.add(channelType)
            }
            try {
                DBManager.wkDBHelperKt.rawQuery(sql, args.toTypedArray())?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val channelKey = WKCursor.getString(cursor, "channel_id") to WKCursor.getByte(cursor, "channel_type")
                        val latestTimestamp = WKCursor.getLong(cursor, "max_timestamp")
                        // Several rows can share a channel's maximum message_seq, and each one
                        // comes back from the join. maxOf keeps the largest of their timestamps.
                        // Example: rows at seq 7 with timestamps 100 and 140 give 140.
                        result[channelKey] = maxOf(result[channelKey] ?: 0L, latestTimestamp)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Timber.tag(TAG).d(
            "queryMaxMessageTimestampsByChannels size=${uniqueChannels.size} resultSize=${result.size} costMs=${SystemClock.elapsedRealtime() - startedAt}"
        )
        return result
    }

    /**
     * Only the first matching row is read; a missing row, a null cursor or an exception all give
     * null.
     */
    fun queryMessageExtraByMessageId(messageID: String): WKMsgExtra? {
        try {
            val cursor = DBManager.wkDBHelperKt.rawQuery("SELECT * FROM message_extra WHERE message_id = ?", arrayOf(messageID))
            cursor?.use {
                if (it.moveToFirst()) {
                    return MessageHelp.cursorToMsgExtra(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Orders the channel's rows by message_seq descending and takes one, without an is_deleted
     * filter or a message_extra join. A soft-deleted message can therefore be returned.
     */
    fun queryMsgWithMaxMessageSeq(channelID: String, channelType: Int): WKMsg? {
        val sql = "SELECT * FROM message WHERE channel_id = ? AND channel_type = ? ORDER BY message_seq DESC LIMIT 1"
        try {
            DBManager.wkDBHelperKt.rawQuery(sql, arrayOf(channelID, channelType))?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return MessageHelp.cursorToMsg(cursor)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Prepares an outgoing message and, unless header.noPersist is set, stores it. orderSeq
     * becomes the channel's max plus 1000; for example, a max of 5000 gives 6000. The conversation
     * is upserted and a refresh is pushed only when insert returned a positive clientSeq and
     * channelID is non-empty. With noPersist set, content and orderSeq are still filled in but
     * nothing is stored.
     */
    fun saveSendMsg(newMsg: WKMsg) {
        if (newMsg.setting == null) {
            newMsg.setting = WKMsgSetting()
        }
        newMsg.content = newMsg.sendPayload.toString()
        newMsg.orderSeq = MsgDbManager.getInstance().queryMaxOrderSeq(newMsg.channelID, newMsg.channelType) + 1000
        if (!newMsg.header.noPersist) {
            newMsg.clientSeq = insert(newMsg)
            if (newMsg.clientSeq > 0L) {
                Timber.tag("消息数据").i("conversation插入")
                if (!newMsg.channelID.isNullOrEmpty()) {
                    val cMsg = ConversationDbManagerKt.getInstance().insertOrUpdateWithMsg(newMsg, 0)
                    if (cMsg != null) {
                        ConversationFlowManager.pushRefreshConversation(cMsg, true, ConversationRefreshReason.MESSAGE_CHANGED, "getSendBaseMsg")
                    }
                }
            }
        }
    }

    /**
     * Runs a global search, grouped so that each channel yields at most one row with its match
     * count. When a channel has exactly one match, client_seq, searchable_word and searchContents
     * carry that message's values; otherwise they are empty strings. Channels whose remote_extra
     * is valid JSON with $.seat equal to 1 are excluded. The WHERE clause on m.is_deleted turns
     * the LEFT JOIN into an inner match, so channels with no messages never appear.
     */
    fun searchMessage(content: String,limit:Int = 5, offset:Int = 0): List<WKMessageSearchResult> {
        val list = mutableListOf<WKMessageSearchResult>()
        val sql = """SELECT DISTINCT c.*, 
    COUNT(*) AS message_count, 
    CASE COUNT(*) WHEN 1 THEN m.client_seq ELSE '' END AS client_seq, 
    CASE COUNT(*) WHEN 1 THEN m.searchable_word ELSE '' END AS searchable_word,
    CASE COUNT(*) WHEN 1 THEN md.searchContents ELSE '' END AS searchContents,
    m.order_seq,
    m.type
FROM channel c 
LEFT JOIN message m ON m.channel_id = c.channel_id AND m.channel_type = c.channel_type 
LEFT JOIN message_extra me ON me.message_id = m.message_id 
LEFT JOIN message_memo_record mr ON m.message_seq = mr.message_seq
AND  m.channel_id = mr.channel_id
LEFT JOIN message_memo_detail md ON mr.version = md.version
WHERE m.is_deleted = 0
AND (m.searchable_word LIKE ? ESCAPE '\' OR md.searchContents LIKE ? ESCAPE '\')
AND (
    c.remote_extra IS NULL 
    OR json_valid(c.remote_extra) = 0 
    OR json_extract(c.remote_extra, '$.seat') IS NULL 
    OR json_extract(c.remote_extra, '$.seat') != 1
)
AND (me.revoke = 0 OR me.revoke IS NULL)
GROUP BY c.channel_id, c.channel_type 
ORDER BY m.created_at DESC 
 LIMIT ? OFFSET ?"""

        // rawQuery sits outside any try, so its exceptions reach the caller. Mapping errors inside
        // a row only skip that row. Under SQLite's bare-column rule, order_seq, type and
        // created_at come from one arbitrary matched row of each group.
        DBManager.wkDBHelperKt.rawQuery(sql, arrayOf("%$content%","%$content%",limit,offset))?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val info = try {
                        val searchResult = ChannelHelp.cursorToChannel(cursor)
                        val messageSearchResult = WKMessageSearchResult()
                        messageSearchResult.wkChannel = searchResult
                        messageSearchResult.messageCount = WKCursor.getInt(cursor, "message_count")


                        val searchableWord = WKCursor.getString(cursor, "searchable_word")
                        messageSearchResult.searchableWord = searchableWord
                        // Falls back to the note's searchContents when searchable_word is empty.
                        // If a channel has two or more matches, both columns are '' and the result
                        // is ''.
                        if (searchableWord == null || searchableWord.isEmpty()) {
                            messageSearchResult.searchableWord = WKCursor.getString(cursor, "searchContents")
                        }
                        messageSearchResult.orderSeq = WKCursor.getLong(cursor, "order_seq")
                        // This is the same type value that searchNoteMessage filters on.
                        messageSearchResult.isNote = WKCursor.getInt(cursor, "type") == WKMsgContentType.WK_NOTE
                        messageSearchResult
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (info != null)
                        list.add(info)
                } while (cursor.moveToNext())
            }
        }
        return list
    }


    /**
     * Uses the same grouping as searchMessage, but only for messages of the one type the SQL
     * fixes. limit and offset are bound as strings here. No try block exists, so an error on any
     * row aborts the whole search.
     */
    fun searchNoteMessage(content: String,limit:Int = 5, offset:Int =0): List<WKMessageSearchResult> {
        val list = mutableListOf<WKMessageSearchResult>()
        val sql = """      SELECT DISTINCT c.*, COUNT(*) AS message_count, 
          CASE COUNT(*) WHEN 1 THEN m.client_seq ELSE '' END AS client_seq, 
          CASE COUNT(*) WHEN 1 THEN m.searchable_word ELSE '' END AS searchable_word,
          CASE COUNT(*) WHEN 1 THEN md.searchContents ELSE '' END AS searchContents,
    m.order_seq
      FROM channel c 
      LEFT JOIN message m ON m.channel_id = c.channel_id AND m.channel_type = c.channel_type 
LEFT JOIN message_extra me ON me.message_id = m.message_id 
      LEFT JOIN message_memo_record mr on  m.message_seq = mr.message_seq 
      AND m.channel_id = mr.channel_id
      LEFT JOIN message_memo_detail md on mr.version = md.version
      WHERE m.is_deleted = 0 
      AND m.type = 19 
      AND (m.searchable_word LIKE ? ESCAPE '\' OR md.searchContents LIKE ? ESCAPE '\')
      AND (
          c.remote_extra IS NULL 
          OR json_valid(c.remote_extra) = 0 
          OR json_extract(c.remote_extra, '$.seat') IS NULL 
          OR json_extract(c.remote_extra, '$.seat') != 1
      )
AND (me.revoke = 0 OR me.revoke IS NULL)
      GROUP BY c.channel_id, c.channel_type 
      ORDER BY m.created_at DESC 
      LIMIT ? OFFSET ?"""

        DBManager.wkDBHelperKt.rawQuery(sql, arrayOf("%$content%","%$content%",limit.toString(),offset.toString()))?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val searchResult = ChannelHelp.cursorToChannel(cursor)
                    val messageSearchResult = WKMessageSearchResult()
                    messageSearchResult.wkChannel = searchResult
                    messageSearchResult.messageCount = WKCursor.getInt(cursor, "message_count")


                    val searchableWord = WKCursor.getString(cursor, "searchable_word")
                    messageSearchResult.searchableWord = searchableWord
                    if (searchableWord == null || searchableWord.isEmpty()) {
                        messageSearchResult.searchableWord = WKCursor.getString(cursor, "searchContents")
                    }
                    messageSearchResult.orderSeq = WKCursor.getLong(cursor, "order_seq")
                    // Every row already has that type, so isNote is set without reading a column.
                    messageSearchResult.isNote = true
                    list.add(messageSearchResult)
                } while (cursor.moveToNext())
            }
        }
        return list
    }

    /**
     * Lists every match with no limit, newest first by order_seq; see the ordering in
     * searchWithChannelDetails.
     */
    fun searchWithChannel(searchKey: String, channelId: String, channelType: Byte, msgType: Int? = null): List<WKMsg> {
        return searchWithChannelDetails(searchKey, channelId, channelType, msgType).map { it.message }
    }

    /**
     * Returns one page of non-deleted, non-revoked matches ordered oldest first by timestamp,
     * using limit and offset. The key is not LIKE-escaped.
     */
    fun searchWithChannelByPage(searchKey: String,channelID: String, channelType: Byte,msgType:Int? = null, limit: Int = 100, offset: Int =0): List<WKMsg> {
        var sql = """
        SELECT * FROM (
            SELECT $messageCols, $extraCols ,message_memo_detail.searchContents
            FROM message 
            LEFT JOIN message_extra 
            ON message.message_id = message_extra.message_id 
            LEFT JOIN message_memo_record ON message.message_seq = message_memo_record.message_seq
            AND  message.channel_id = message_memo_record.channel_id
            LEFT JOIN message_memo_detail ON message_memo_record.version = message_memo_detail.version
            WHERE (message.searchable_word LIKE ? ESCAPE '\' OR message_memo_detail.searchContents LIKE ? ESCAPE '\')
            AND message.is_deleted = 0 
            AND (message_extra.revoke = 0 OR message_extra.revoke IS NULL)
            AND message.channel_id = ? 
            AND message.channel_type = ? 
        """
        val args = mutableListOf<Any?>()
        args.add("%$searchKey%")
        args.add("%$searchKey%")
        args.add(channelID)
        args.add(channelType)
        if (msgType != null) {
            sql += " AND message.type = ?"
            args.add(msgType)
        }
        sql += """
        ) 
        ORDER BY timestamp ASC 
        LIMIT ? OFFSET ?
        """
        args.add(limit)
        args.add(offset)

        val list = mutableListOf<WKMsg>()
        try {
            DBManager.wkDBHelperKt.rawQuery(sql, args.toTypedArray())?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Each row triggers a channel lookup for the sender, plus a member lookup when
                    // channelType is 2. A page of 100 results therefore issues up to 200 extra
                    // queries.
                    do {
                        val msg = MessageHelp.cursorToMsg(cursor)
                        if(msg.channelType.toInt() == 2){
                            msg.memberOfFrom = ChannelMembersDbManager.getInstance().getMember(msg.channelID, WKChannelType.GROUP, msg.fromUID)
                        }
                        msg.from = ChannelDBManager.getInstance().getChannel(msg.fromUID, 1)
                        list.add(msg)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Searches searchable_word, note title and note searchContents, and also message content when
     * includeAttachmentName is set. All of these use the LIKE-escaped key. Results carry the note
     * title and content so callers can show where the match came from.
     */
    fun searchWithChannelDetails(
        searchKey: String,
        channelID: String,
        channelType: Byte,
        msgType: Int? = null,
        beforeOrderSeq: Long? = null,
        limit: Int? = null,
        includeAttachmentName: Boolean = false
    ): List<WKChannelMessageSearchResult> {
        val list = mutableListOf<WKChannelMessageSearchResult>()
        val hasLimit = limit != null && limit > 0
        val attachmentNameSql = if (includeAttachmentName) {
            " OR message.content LIKE ? ESCAPE '\\'"
        } else {
            ""
        }
        var sql = """
        SELECT * FROM (
            SELECT $messageCols, $extraCols,
                message_memo_detail.title AS note_search_title,
                message_memo_detail.searchContents AS note_search_content
            FROM message 
            LEFT JOIN message_extra 
            ON message.message_id = message_extra.message_id 
            LEFT JOIN message_memo_record ON message.message_seq = message_memo_record.message_seq
            AND  message.channel_id = message_memo_record.channel_id
            LEFT JOIN message_memo_detail ON message_memo_record.version = message_memo_detail.version
            WHERE (message.searchable_word LIKE ? ESCAPE '\'
                OR message_memo_detail.title LIKE ? ESCAPE '\'
                OR message_memo_detail.searchContents LIKE ? ESCAPE '\'$attachmentNameSql)
            AND message.channel_id = ? 
            AND message.channel_type = ? 
    """
        val escapedSearchKey = escapeLikeValue(searchKey)
        val args = mutableListOf<Any?>()
        args.add("%$escapedSearchKey%")
        args.add("%$escapedSearchKey%")
        args.add("%$escapedSearchKey%")
        if (includeAttachmentName) {
            // Example: the key `report` becomes `%"name":"%report%`. It matches content where
            // `"name":"` appears anywhere before `report`, so the key is not confined to the name
            // value itself.
            args.add("%\"name\":\"%$escapedSearchKey%")
        }
        args.add(channelID)
        args.add(channelType)

        // Only values above 0 apply. Passing the orderSeq of the last item of a limited page
        // returns the next older page.
        if (beforeOrderSeq != null && beforeOrderSeq > 0L) {
            sql += " AND message.order_seq < ?"
            args.add(beforeOrderSeq)
        }

        if (msgType != null) {
            sql += " AND message.type = ?"
            args.add(msgType)
        }
        // The deleted and revoked checks run on the subquery's aliased columns. revoke comes from
        // IFNULL, so messages without an extra row pass.
        sql += """
        ) 
        WHERE is_deleted = 0 AND revoke = 0
        ORDER BY order_seq ${if (hasLimit) "DESC" else "ASC"}
    """
        if (hasLimit) {
            sql += " LIMIT ?"
            args.add(limit)
        }

        try {
            DBManager.wkDBHelperKt.rawQuery(sql, args.toTypedArray())?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val msg = MessageHelp.cursorToMsg(cursor)
                        if(msg.channelType.toInt() == 2){
                            msg.memberOfFrom = ChannelMembersDbManager.getInstance().getMember(msg.channelID, WKChannelType.GROUP, msg.fromUID)
                        }
                        msg.from = ChannelDBManager.getInstance().getChannel(msg.fromUID, 1)
                        val noteSearchTitle = WKCursor.getString(cursor, "note_search_title").orEmpty()
                        val noteSearchContent = WKCursor.getString(cursor, "note_search_content").orEmpty()
                        val result = WKChannelMessageSearchResult(
                            msg,
                            noteSearchTitle,
                            noteSearchContent
                        )
                        // Both branches end newest first. Example: order_seq values 1000, 2000 and
                        // 3000 with no limit are read in ASC order and prepended, giving 3000,
                        // 2000, 1000. With a limit of 2, the DESC query is appended as read,
                        // giving 3000, 2000.
                        if (hasLimit) {
                            list.add(result)
                        } else {
                            list.add(0, result)
                        }
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Backslash is escaped first so the escapes added afterwards are not doubled. Trace: `50%_\`
     * becomes `50%_\\`, then `50\%_\\`, then `50\%\_\\`.
     */
    private fun escapeLikeValue(value: String): String {
        return value
            .replace("\\", "\\\\")
            .replace("%", "\\%")
            .replace("_", "\\_")
    }

    /**
     * Filters by type only when msgType is given. The key is not escaped. The SQL pages by
     * timestamp ascending, then each row is prepended, so one page comes back newest first.
     * Example: timestamps 10, 20, 30 return as 30, 20, 10.
     */
    fun searchWithNoteChannel(searchKey: String,channelID: String, channelType: Byte,msgType:Int? = null, limit: Int = 100, offset: Int =0): List<WKMsg> {
        var sql = """
        SELECT * FROM (
            SELECT $messageCols, $extraCols ,md.searchContents
            FROM message
            LEFT JOIN message_extra 
            ON message.message_id = message_extra.message_id 
            LEFT JOIN message_memo_record mr on  message.message_seq = mr.message_seq AND message.channel_id = mr.channel_id
            LEFT JOIN message_memo_detail md on mr.version = md.version
            WHERE (message.searchable_word LIKE ? ESCAPE '\' OR md.searchContents LIKE ? ESCAPE '\')
            AND message.channel_id = ? 
            AND message.channel_type = ? 
		
    """
        val args = mutableListOf<Any?>()
        args.add("%$searchKey%")
        args.add("%$searchKey%")
        args.add(channelID)
        args.add(channelType)
        if (msgType != null) {
            sql+=" AND message.type = ?"
            args.add(msgType)
        }
        sql+="""
        ) 
        WHERE is_deleted = 0 AND revoke = 0
        ORDER BY timestamp ASC 
        LIMIT ? OFFSET ?
    """
        args.add(limit)
        args.add(offset)


        val list = mutableListOf<WKMsg>()
        try {
            DBManager.wkDBHelperKt.rawQuery(sql, args.toTypedArray())?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val msg = MessageHelp.cursorToMsg(cursor)
                        if(msg.channelType.toInt() == 2){
                            msg.memberOfFrom = ChannelMembersDbManager.getInstance().getMember(msg.channelID, WKChannelType.GROUP, msg.fromUID)
                        }
                        msg.from = ChannelDBManager.getInstance().getChannel(msg.fromUID, 1)
                        list.add(0, msg)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Marks every message of each distinct channel as deleted within one transaction, with the
     * same rollback and logging behaviour as the batch clearFromMsgSeq.
     */
    fun softDeleteMessages(channels: Collection<Pair<String, Byte>>) {
        if (channels.isEmpty()) return
        val distinctChannels = channels.distinct()
        val startedAt = SystemClock.elapsedRealtime()
        val database = DBManager.wkDBHelperKt.writableDatabase ?: return
        var statement: SQLiteStatement? = null
        var updatedRows = 0
        try {
            database.beginTransaction()
            statement = database.compileStatement(
                "UPDATE message SET is_deleted = 1 WHERE channel_id = ? AND channel_type = ?"
            )
            distinctChannels.forEach { (channelId, channelType) ->
                statement.bindString(1, channelId)
                statement.bindLong(2, channelType.toLong())
                updatedRows += statement.executeUpdateDelete()
                statement.clearBindings()
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            statement?.close()
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }
        logBatchDeleteTrace(
            "msgDb.softDeleteMessages end size=${distinctChannels.size} rows=$updatedRows costMs=${SystemClock.elapsedRealtime() - startedAt}"
        )
    }

    fun softDeleteMessagesForBatchDelete(channels: Collection<Pair<String, Byte>>) {
        if (channels.isEmpty()) return
        val distinctChannels = channels.distinct()
        val startedAt = SystemClock.elapsedRealtime()
        val database = DBManager.wkDBHelperKt.writableDatabase ?: return
        var statement: SQLiteStatement? = null
        var updatedRows = 0
        try {
            database.beginTransaction()
            // Channels that still have a live conversation are left untouched
            statement = database.compileStatement(
                """
                UPDATE message
                SET is_deleted = 1
                WHERE channel_id = ?
                AND channel_type = ?
                AND NOT EXISTS (
                    SELECT 1 FROM conversation c
                    WHERE c.channel_id = ?
                    AND c.channel_type = ?
                    AND c.is_deleted = 0
                    LIMIT 1
                )
            """.trimIndent()
            )
            // Binds the channel twice: once for the message filter and once for the conversation
            // subquery. Example: if (A,1) has a conversation row with is_deleted 0, nothing
            // changes for A, whatever its sequence numbers.
            distinctChannels.forEach { (channelId, channelType) ->
                statement.bindString(1, channelId)
                statement.bindLong(2, channelType.toLong())
                statement.bindString(3, channelId)
                statement.bindLong(4, channelType.toLong())
                updatedRows += statement.executeUpdateDelete()
                statement.clearBindings()
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            statement?.close()
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }
        logBatchDeleteTrace(
            "msgDb.softDeleteMessagesForBatchDelete end size=${distinctChannels.size} rows=$updatedRows costMs=${SystemClock.elapsedRealtime() - startedAt}"
        )
    }

    /**
     * Writes the given columns to every message row with this message_id and returns whatever
     * wkDBHelperKt.update reports.
     */
    fun updateMessageByMessageId(messageID: String,cv: ContentValues): Boolean {
        return DBManager.wkDBHelperKt.update("message",cv,"message_id=?", arrayOf(messageID))
    }

    /**
     * Writes the given columns to the message_extra row for this message_id; callers such as
     * updateSingleMessageEdit pass a full value set.
     */
    fun updateMessageExtraByMessageId(messageID: String,contentValues: ContentValues): Boolean {
        return DBManager.wkDBHelperKt.update("message_extra", contentValues,"message_id = ?", arrayOf(messageID))
    }

    /**
     * Does a read-modify-write of message_extra. The loaded object is mutated, so its other fields
     * (read state, revoke and so on) are written back unchanged. A new row is inserted only when
     * none exists. The returned message is re-read so it reflects the edit.
     */
    fun updateSingleMessageEdit(
        messageID: String,
        channelID: String,
        channelType: Byte,
        contentEdit: String,
        editedAt: Long,
        needUpload: Int
    ): WKMsg? {
        val oldExtra = queryMessageExtraByMessageId(messageID)
        val extra = (oldExtra ?: WKMsgExtra()).apply {
            this.messageID = messageID
            this.channelID = channelID
            this.channelType = channelType
            this.contentEdit = contentEdit
            this.editedAt = editedAt
            this.needUpload = needUpload
        }
        if (oldExtra == null) {
            insertMessageExtra(extra)
        } else {
            updateMessageExtraByMessageId(messageID, extra.getCVWithMsgExtra())
        }
        return MsgDbManager.getInstance().queryWithMessageId(messageID, true)
    }

    /**
     * Marks messages as read and raises their readed_count. It returns the ids it processed, or an
     * empty list on blank input or failure.
     */
    fun upsertReadMessageExtras(
        channelId: String,
        channelType: Byte,
        messages: Collection<Pair<String, Int>>
    ): List<String> {
        if (channelId.isBlank() || messages.isEmpty()) return emptyList()
        // Drops blank ids and keeps the largest count per id. Example: (m1,2),(m1,5),("",3),(m2,1)
        // gives (m1,5),(m2,1).
        val latestReadMessages = messages
            .asSequence()
            .filter { it.first.isNotBlank() }
            .groupBy(
                keySelector = { it.first },
                valueTransform = { it.second }
            )
            .map { (messageId, readCounts) ->
                messageId to (readCounts.maxOrNull() ?: 0)
            }
        val readMessages = latestReadMessages
        if (readMessages.isEmpty()) return emptyList()

        val startedAt = SystemClock.elapsedRealtime()
        val db = DBManager.wkDBHelperKt.writableDatabase ?: return emptyList()
        var updateStatement: SQLiteStatement? = null
        return try {
            db.beginTransaction()
            // ON CONFLICT(message_id) requires a unique index on that column; without one the
            // statement throws and the catch returns an empty list. In DO UPDATE, a bare
            // readed_count is the stored value and excluded.readed_count is the incoming one.
            // Example: stored 5 with incoming 3 leaves the row untouched; incoming 7 sets it to 7.
            updateStatement = db.compileStatement(
                """
                INSERT INTO message_extra (
                    message_id,
                    channel_id,
                    channel_type,
                    readed,
                    readed_count
                )
                VALUES (?, ?, ?, 1, ?)
                ON CONFLICT(message_id)
                DO UPDATE SET
                    readed = 1,
                    readed_count = CASE
                        WHEN excluded.readed_count > readed_count
                        THEN excluded.readed_count
                        ELSE readed_count
                    END
                WHERE readed != 1
                   OR excluded.readed_count > readed_count
                """.trimIndent()
            )
            readMessages.forEach { (messageId, readCount) ->
                updateStatement.bindString(1, messageId)
                updateStatement.bindString(2, channelId)
                updateStatement.bindLong(3, channelType.toLong())
                updateStatement.bindLong(4, readCount.toLong())
                updateStatement.execute()
                updateStatement.clearBindings()
            }
            db.setTransactionSuccessful()
            Timber.tag(TAG).d(
                "upsertReadMessageExtras size=${readMessages.size} channel=$channelId/$channelType costMs=${SystemClock.elapsedRealtime() - startedAt}"
            )
            // The list includes ids whose update was skipped by the WHERE clause. The finally
            // block still runs and commits, because success was already marked.
            readMessages.map { it.first }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "upsertReadMessageExtras failed channel=$channelId/$channelType size=${readMessages.size}")
            emptyList()
        } finally {
            updateStatement?.close()
            if (db.inTransaction()) {
                db.endTransaction()
            }
        }
    }

    /**
     * Single-channel form of the batch clearFromMsgSeq with the same SQL, run through execSQL with
     * no transaction or trace logging.
     */
    fun clearFromMsgSeq(channelId: String, channelType: Int, maxMessageSeq: Long) {
        val sql = "UPDATE message SET is_deleted = 1 WHERE channel_id = ? AND channel_type = ? AND message_seq <= ?"
        try {
            DBManager.wkDBHelperKt.writableDatabase?.execSQL(sql, arrayOf(channelId, channelType, maxMessageSeq))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Single-channel form of the batch softDeleteMessages, run through execSQL with errors
     * swallowed.
     */
    fun softDeleteMessages(channelId: String, channelType: Byte) {
        val sql = "UPDATE message SET is_deleted = 1 WHERE channel_id = ? AND channel_type = ? "
        try {
            DBManager.wkDBHelperKt.writableDatabase?.execSQL(sql, arrayOf(channelId, channelType))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
