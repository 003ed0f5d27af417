/*
 * Reads and writes conversation rows and their conversation_extra rows through
 * DBManager.wkDBHelperKt, using one eagerly created instance. query fetches the conversation row
 * and then attaches its extra with a second lookup. insertOrUpdateWithMsg reads the old row
 * through query before writing and reads it back afterwards. The flag updates report whether any
 * row matched, and the max-version reads give the highest version stored in each table. Reads go
 * through rawQuery, so they throw when no user database is open.
 */
package com.obmeren.base.db.wkdb.manager.conversation

import android.content.ContentValues
import com.chat.api.entity.conversation.WKConversationMsg
import com.chat.api.entity.conversation.WKConversationMsgExtra
import com.chat.api.entity.message.WKMsg
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.help.ConversationHelp

/**
 * Conversations of the per-user IM database (tables conversation, conversation_extra), one row per
 * channel_id and channel_type in each.
 */
class ConversationDbManager private constructor() {

    companion object {
        private val INSTANCE = ConversationDbManager()

        @JvmStatic
        fun getInstance(): ConversationDbManager = INSTANCE
    }

    fun query(channelId: String, channelType: Byte): WKConversationMsg? {
        // Null when the channel has no conversation row.
        val msg = DBManager.wkDBHelperKt.rawQuery(
            "SELECT * FROM conversation WHERE channel_id=? AND channel_type=?", arrayOf(channelId, channelType.toString())
        ).use { if (it.moveToFirst()) ConversationHelp.cursorToConversationMsg(it) else null } ?: return null
        // The extra stays null when no conversation_extra row exists.
        msg.msgExtra = queryExtra(channelId, channelType)
        return msg
    }

    fun queryWithChannel(channelId: String, channelType: Byte): WKConversationMsg? = query(channelId, channelType)

    /**
     * Null when no conversation row exists.
     */
    fun getUIConversationMsg(channelId: String, channelType: Byte): WKUIConversationMsg? =
        query(channelId, channelType)?.let { ConversationHelp.toUIConversationMsg(it) }

    private fun queryExtra(channelId: String, channelType: Byte): WKConversationMsgExtra? =
        DBManager.wkDBHelperKt.rawQuery(
            "SELECT * FROM conversation_extra WHERE channel_id=? AND channel_type=?", arrayOf(channelId, channelType.toString())
        ).use { if (it.moveToFirst()) ConversationHelp.cursorToConversationExtra(it) else null }

    /**
     * Only changes an existing row and never creates one; true when a row matched.
     */
    fun updateIsDeleted(channelId: String, channelType: Byte, isDeleted: Int): Boolean =
        DBManager.wkDBHelperKt.updateColumns("conversation", arrayOf("is_deleted"), arrayOf(isDeleted.toString()),
            "channel_id=? AND channel_type=?", arrayOf(channelId, channelType.toString())) > 0

    fun updateDisbandStatus(channelId: String, channelType: Byte, isDisband: Int): Boolean =
        DBManager.wkDBHelperKt.updateColumns("conversation", arrayOf("is_disband"), arrayOf(isDisband.toString()),
            "channel_id=? AND channel_type=?", arrayOf(channelId, channelType.toString())) > 0

    /**
     * Points the channel's conversation at [msg]; [unreadCount] is added to the stored count. Returns
     * the row as stored, or null when nothing was written.
     */
    fun insertOrUpdateWithMsg(msg: WKMsg, unreadCount: Int): WKConversationMsg? {
        // A null or empty channel id writes nothing and returns null.
        if (msg.channelID.isNullOrEmpty()) return null
        val old = query(msg.channelID, msg.channelType)
        val cv = ContentValues().apply {
            put("channel_id", msg.channelID)
            put("channel_type", msg.channelType)
            put("last_client_msg_no", msg.clientMsgNO)
            put("last_msg_timestamp", msg.timestamp)
            // The sequence never moves backward: for example, stored 120 and message 100 keep 120.
            // The timestamp and client number are always taken from msg.
            put("last_msg_seq", maxOf(msg.messageSeq.toLong(), old?.lastMsgSeq ?: 0L))
            // Added to the stored count: for example, 3 stored plus 2 gives 5, and 0 keeps the
            // count.
            put("unread_count", (old?.unreadCount ?: 0) + unreadCount)
            // Writing a message makes a deleted conversation visible again.
            put("is_deleted", 0)
        }
        // Inserts when no row existed, otherwise updates by key. ok is false when the insert
        // returns 0 or less, or when the update changes no row or fails.
        val ok = if (old == null) DBManager.wkDBHelperKt.insert("conversation", cv) > 0
        else DBManager.wkDBHelperKt.update("conversation", cv, "channel_id=? AND channel_type=?",
            arrayOf(msg.channelID, msg.channelType.toString()))
        // Read back so the caller gets the stored values with the extra attached.
        return if (ok) query(msg.channelID, msg.channelType) else null
    }

    /** Upserts the extras; null when a write fails. */
    fun saveConversationExtras(list: List<WKConversationMsgExtra>): List<WKConversationMsgExtra>? {
        return try {
            // Rows are written one by one without a transaction, so extras saved before a failure
            // stay saved even though null is returned.
            list.forEach { extra ->
                DBManager.wkDBHelperKt.insertOrReplace("conversation_extra", ContentValues().apply {
                    put("channel_id", extra.channelID)
                    put("channel_type", extra.channelType)
                    put("keep_message_seq", extra.keepMessageSeq)
                    put("keep_offset_y", extra.keepOffsetY)
                    put("draft", extra.draft)
                    put("browse_to", extra.browseTo)
                    put("draft_updated_at", extra.draftUpdatedAt)
                    put("version", extra.version)
                })
            }
            list
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun queryMaxVersion(): Long = maxOf("conversation")

    fun queryExtraMaxVersion(): Long = maxOf("conversation_extra")

    /**
     * The aliased version column lets WKCursor.getLong find the value by name; if no row comes
     * back, the result is 0.
     */
    private fun maxOf(table: String): Long =
        DBManager.wkDBHelperKt.rawQuery("SELECT MAX(version) version FROM $table").use {
            if (it.moveToFirst()) WKCursor.getLong(it, "version") else 0L
        }
}
