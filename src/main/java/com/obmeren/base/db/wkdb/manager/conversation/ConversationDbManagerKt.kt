/*
 * Reads and writes the conversation table of the per-user database and turns its rows into UI
 * models by pairing each with its channel row and its last message. Raw list and search queries go
 * through DBManager.wkDBHelperKt, while single-row lookups, soft deletes and the message-driven
 * upsert go to ConversationDbManager. Every UI model passes through toUi, which adds the channel
 * and last message and copies the version across. Batch writes wrap their per-row calls in one
 * transaction that commits only when no exception escapes. Clearing the unread count writes first
 * and then pushes the re-read conversation to ConversationFlowManager.
 */
package com.obmeren.base.db.wkdb.manager.conversation

import android.content.ContentValues
import com.chat.api.entity.conversation.WKConversationMsg
import com.chat.api.entity.message.WKMsg
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.flow.ConversationRefreshReason
import com.obmeren.base.db.wkdb.help.ConversationHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import timber.log.Timber

/**
 * The conversation list of the per-user IM database as the UI reads it: rows of the conversation
 * table joined with their channel, their last message and their extra. Row-level reads and writes
 * of one conversation stay in [ConversationDbManager].
 */
class ConversationDbManagerKt private constructor() {

    /**
     * The singleton is built once in a synchronized lazy. The JvmName rename keeps the instance
     * getter from clashing on the JVM with the static getInstance(), which Java callers use.
     */
    companion object {
        private const val TAG = "ConversationDbManagerKt"

        @get:JvmName("instanceValue")
        val instance: ConversationDbManagerKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConversationDbManagerKt() }

        @JvmStatic
        fun getInstance(): ConversationDbManagerKt = instance
    }

    /** One hit of [searchConversations]: the conversation's channel and the names it was found by. */
    data class ConversationSearchResult(
        val channelIdValue: String,
        val channelTypeValue: Byte,
        val channelNameValue: String?,
        val channelRemarkValue: String?,
    )

    /**
     * This is a getter, so each call uses whatever helper DBManager holds at that moment rather
     * than one captured when the singleton was built.
     */
    private val db get() = DBManager.wkDBHelperKt

    /**
     * Returns null when ConversationDbManager finds no row for this id and type.
     */
    fun queryConversation(channelId: String, channelType: Byte): WKConversationMsg? =
        ConversationDbManager.getInstance().query(channelId, channelType)

    /**
     * The conversation with its channel and last message, or null when the channel has none.
     */
    fun getUiConversation(channelId: String, channelType: Byte): WKUIConversationMsg? =
        queryConversation(channelId, channelType)?.let(::toUi)

    /**
     * Every conversation not deleted, newest first.
     */
    fun queryConversationList(): List<WKUIConversationMsg> {
        // Rows that ConversationHelp cannot turn into a conversation give null and are skipped.
        val list = ArrayList<WKConversationMsg>()
        db.rawQuery(
            "SELECT * FROM conversation WHERE is_deleted=0 ORDER BY last_msg_timestamp DESC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                ConversationHelp.cursorToConversationMsgOrNull(cursor)?.let(list::add)
            }
        }
        // Each row gets its msgExtra from a second lookup through ConversationDbManager, and toUi
        // then adds a channel query and a last-message query. So n conversations cost the list
        // query plus about 3n more.
        return list.map { msg ->
            msg.msgExtra = ConversationDbManager.getInstance().query(msg.channelID, msg.channelType)?.msgExtra
            toUi(msg)
        }
    }

    /**
     * Conversations whose channel name or remark contains [key].
     */
    fun searchConversations(key: String): List<ConversationSearchResult> {
        // The key is wrapped in % on both sides and is not escaped, so % or _ typed by the user
        // act as wildcards. An empty key becomes "%%", which matches every non-null name or
        // remark. SQLite LIKE ignores ASCII case by default.
        val like = "%$key%"
        val result = ArrayList<ConversationSearchResult>()
        // The inner join needs a channel row with the same id and type, so a conversation whose
        // channel is not stored is never returned. A match on either the name or the remark is
        // enough.
        db.rawQuery(
            "SELECT conversation.channel_id, conversation.channel_type, channel.channel_name, channel.channel_remark " +
                "FROM conversation JOIN channel ON channel.channel_id=conversation.channel_id " +
                "AND channel.channel_type=conversation.channel_type " +
                "WHERE conversation.is_deleted=0 AND (channel.channel_name LIKE ? OR channel.channel_remark LIKE ?) " +
                "ORDER BY conversation.last_msg_timestamp DESC",
            arrayOf(like, like)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result += ConversationSearchResult(
                    WKCursor.readString(cursor, "channel_id"),
                    WKCursor.getByte(cursor, "channel_type"),
                    WKCursor.getString(cursor, "channel_name"),
                    WKCursor.getString(cursor, "channel_remark"),
                )
            }
        }
        return result
    }

    /** The (channel id, channel type) of every group conversation not deleted. */
    fun queryGroupChannelKeys(): List<Pair<String, Int>> {
        // The bound value 2 is the channel type treated as a group here. Unlike
        // queryExistingChannelKeys, the type comes back as Int rather than Byte.
        val keys = ArrayList<Pair<String, Int>>()
        db.rawQuery(
            "SELECT channel_id, channel_type FROM conversation WHERE channel_type=? AND is_deleted=0", arrayOf(2)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                keys += WKCursor.readString(cursor, "channel_id") to WKCursor.getInt(cursor, "channel_type")
            }
        }
        return keys
    }

    /** Of [keys], those that have a conversation not deleted. */
    fun queryExistingChannelKeys(keys: List<Pair<String, Byte>>): Set<Pair<String, Byte>> {
        val existing = HashSet<Pair<String, Byte>>()
        // Duplicates are dropped first so they bind no parameters. Each key binds two parameters,
        // so a chunk of 400 binds 800, which stays under SQLite's long-standing default limit of
        // 999. For example, 1000 distinct keys run as chunks of 400, 400 and 200, which is three
        // queries. An empty list runs no query and returns an empty set.
        keys.distinct().chunked(400).forEach { chunk ->
            val where = chunk.joinToString(" OR ") { "(channel_id=? AND channel_type=?)" }
            val args = chunk.flatMap { listOf<Any>(it.first, it.second) }.toTypedArray()
            db.rawQuery("SELECT channel_id, channel_type FROM conversation WHERE is_deleted=0 AND ($where)", args)
                .use { cursor ->
                    while (cursor.moveToNext()) {
                        // The type is read as Byte so each pair equals the caller's key pair in
                        // the set.
                        existing += WKCursor.readString(cursor, "channel_id") to WKCursor.getByte(cursor, "channel_type")
                    }
                }
        }
        return existing
    }

    /**
     * Returns 0 when the conversation does not exist.
     */
    fun getLastMsgSeq(channelId: String, channelType: Byte): Long =
        queryConversation(channelId, channelType)?.lastMsgSeq ?: 0L

    /**
     * This is a soft delete: is_deleted becomes 1 and the row stays, so the queries here that
     * filter on is_deleted=0 stop returning it.
     */
    fun deleteConversation(channelId: String, channelType: Byte): Boolean =
        ConversationDbManager.getInstance().updateIsDeleted(channelId, channelType, 1)

    /**
     * Returns true only when a row was updated. No row is inserted when the conversation does not
     * exist, so that case gives false.
     */
    fun updateOffsetMsgSeq(channelId: String, channelType: Byte, offsetMsgSeq: Long): Boolean =
        db.updateColumns(
            "conversation", arrayOf("offset_msg_seq"), arrayOf(offsetMsgSeq.toString()),
            "channel_id=? AND channel_type=?", arrayOf(channelId, channelType.toString())
        ) > 0

    /**
     * Sets the channel's unread count to 0 and tells the conversation list.
     */
    fun clearUnreadAndNotify(channelId: String, channelType: Byte) {
        // The update count is ignored, so the refresh below is pushed even when no conversation
        // row exists. In that case getUiConversation yields null.
        db.updateColumns(
            "conversation", arrayOf("unread_count"), arrayOf("0"),
            "channel_id=? AND channel_type=?", arrayOf(channelId, channelType.toString())
        )
        // The read comes after the write, so the pushed model already shows 0 unread.
        ConversationFlowManager.pushRefreshConversation(
            getUiConversation(channelId, channelType), true, ConversationRefreshReason.UNREAD_CHANGED, "clearUnread"
        )
    }

    /**
     * The message just stored is handed to toUi as the last message, which saves reading it back
     * from the message table.
     */
    fun insertOrUpdateWithMsg(msg: WKMsg, unreadCount: Int): WKUIConversationMsg? =
        ConversationDbManager.getInstance().insertOrUpdateWithMsg(msg, unreadCount)?.let { toUi(it, msg) }

    fun updateConversationFromMessage(msg: WKMsg, unreadCount: Int): WKUIConversationMsg? =
        insertOrUpdateWithMsg(msg, unreadCount)

    /**
     * Points each message's conversation at it, adding its red dot to the unread count, in one
     * transaction. Returns the conversations as stored.
     */
    fun saveConversationsFromMessages(
        msgs: List<Pair<WKMsg, Int>>,
        traceId: Long?,
        source: String,
    ): List<WKUIConversationMsg> {
        // An empty input returns before any database access. A null database also returns an empty
        // list, and nothing is written.
        if (msgs.isEmpty()) return emptyList()
        val database = db.getDatabase() ?: return emptyList()
        val result = ArrayList<WKUIConversationMsg>(msgs.size)
        // The per-message upserts run inside this transaction, so they commit together. There is
        // no catch: an exception skips setTransactionSuccessful, rolls the batch back and
        // propagates to the caller.
        database.beginTransaction()
        try {
            // Messages whose upsert returns null add nothing, so the result can be shorter than
            // msgs.
            msgs.forEach { (msg, redDot) -> insertOrUpdateWithMsg(msg, redDot)?.let(result::add) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // The logged size is the number of conversations stored, not the number of messages passed
        // in.
        Timber.tag(TAG).d("saveConversationsFromMessages traceId=%s source=%s size=%s", traceId, source, result.size)
        return result
    }

    /**
     * Stores synced conversations as the server sent them, version included, in one transaction.
     */
    fun insertConversationsWithVersion(list: List<WKConversationMsg>): Boolean {
        // An empty list counts as success without touching the database. A null database returns
        // false.
        if (list.isEmpty()) return true
        val database = db.getDatabase() ?: return false
        database.beginTransaction()
        try {
            list.forEach { msg ->
                db.insertOrReplace("conversation", ContentValues().apply {
                    put("channel_id", msg.channelID)
                    put("channel_type", msg.channelType)
                    put("last_client_msg_no", msg.lastClientMsgNO)
                    put("last_msg_timestamp", msg.lastMsgTimestamp)
                    put("last_msg_seq", msg.lastMsgSeq)
                    put("unread_count", msg.unreadCount)
                    put("is_deleted", msg.isDeleted)
                    put("version", msg.version)
                    put("page_version", msg.pageVersion)
                    put("offset_msg_seq", msg.offsetMsgSeq)
                    put("parent_channel_id", msg.parentChannelID)
                    put("parent_channel_type", msg.parentChannelType)
                })
            }
            // Extras are saved one conversation at a time after all rows are written, still inside
            // the same transaction. Conversations without msgExtra are skipped.
            msg@ for (msg in list) {
                val extra = msg.msgExtra ?: continue@msg
                ConversationDbManager.getInstance().saveConversationExtras(listOf(extra))
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // Only reached once the transaction has ended without an exception; a failure propagates
        // instead of returning false.
        return true
    }

    /**
     * When lastMsg is not given, the last message is read by lastClientMsgNO without reactions.
     * The conversation's version is copied onto the built model afterwards.
     */
    private fun toUi(msg: WKConversationMsg, lastMsg: WKMsg? = null): WKUIConversationMsg =
        ConversationHelp.buildUIConversationMsg(
            msg,
            ChannelDBManager.getInstance().query(msg.channelID, msg.channelType),
            lastMsg ?: MsgDbManager.getInstance().getWithClientMsgNO(msg.lastClientMsgNO, false)
        ).also { it.version = msg.version }
}
