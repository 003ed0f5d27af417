/*
 * Reads emoji reactions through DBManager.wkDBHelperKt.queryWithIds and maps each row with
 * toReaction. Single-message lookups reuse the batch path.
 */
package com.obmeren.base.db.wkdb.manager.reaction

import android.database.Cursor
import com.chat.api.entity.message.WKMsgReaction
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor

/**
 * Reads the emoji reactions of messages (table message_reaction); deleted reactions are left out.
 */
class MsgReactionDBManager private constructor() {

    companion object {
        private const val TABLE = "message_reaction"
        private val INSTANCE = MsgReactionDBManager()

        @JvmStatic
        fun getInstance(): MsgReactionDBManager = INSTANCE
    }

    fun getMsgReactions(messageId: String?): List<WKMsgReaction> {
        // A null or empty id returns an empty list without a query.
        if (messageId.isNullOrEmpty()) return emptyList()
        return queryWithMessageIds(listOf(messageId))
    }

    /**
     * queryWithIds puts the id list between the prefix, which ends at message_id, and the suffix.
     * The suffix keeps reactions with is_deleted = 0 and sorts them by seq ascending.
     */
    fun queryWithMessageIds(messageIds: List<String>): List<WKMsgReaction> =
        DBManager.wkDBHelperKt.queryWithIds("SELECT * FROM $TABLE WHERE message_id", messageIds, "AND is_deleted = 0 ORDER BY seq ASC") {
            toReaction(it)
        }

    /**
     * Fields map one-to-one to the columns that MsgDbManager.insertReactions writes.
     */
    private fun toReaction(cursor: Cursor) = WKMsgReaction().apply {
        messageID = WKCursor.getString(cursor, "message_id")
        channelID = WKCursor.getString(cursor, "channel_id")
        channelType = WKCursor.getByte(cursor, "channel_type")
        uid = WKCursor.getString(cursor, "uid")
        name = WKCursor.getString(cursor, "name")
        emoji = WKCursor.getString(cursor, "emoji")
        seq = WKCursor.getLong(cursor, "seq")
        isDeleted = WKCursor.getInt(cursor, "is_deleted")
        createdAt = WKCursor.getString(cursor, "created_at")
    }
}
