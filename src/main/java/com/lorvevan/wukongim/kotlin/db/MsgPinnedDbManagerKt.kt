/*
 * Keeps a local table of pinned messages per channel in the encrypted SQLite database, using a
 * soft-delete flag instead of removing rows. Writers insert single rows, batches or a full channel
 * sync inside transactions, and cancel pins by setting the flag. Readers join the pin rows with
 * the message and message_extra tables and build WKMsgPinned objects through transfer2MsgPinned,
 * which also loads reactions and attaches channel info. Every method reaches the database through
 * DBManager.wkDBHelperKt and turns a missing database or a thrown exception into false, an empty
 * result or 0.
 */
package com.lorvevan.wukongim.kotlin.db

import android.content.ContentValues
import android.database.Cursor
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.help.MessageHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManagerKt
import com.obmeren.base.db.wkdb.manager.reaction.MsgReactionDBManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.util.TimeFormatUtil
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.entity.WKMsgPinned
import kotlin.LazyThreadSafetyMode
import net.sqlcipher.database.SQLiteDatabase

class MsgPinnedDbManagerKt {
    companion object {
        @JvmStatic
        private fun createInstance(): MsgPinnedDbManagerKt {
            return MsgPinnedDbManagerKt()
        }
        const val NOT_DELETED = 0      // 未删除
        const val DELETED = 1          // 已删除
        @JvmStatic
        val instance: MsgPinnedDbManagerKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }
}

    /**
     * Expects a cursor from the joined query in getPinnedMessages. The pin columns are read
     * through their pinned_ aliases because message and message_extra may have columns with the
     * same names. Reactions are fetched with a separate query for each row. A null channel just
     * leaves the message without channel info.
     */
    private fun transfer2MsgPinned(cursor: Cursor, channel: WKChannel?): WKMsgPinned {
        val messageId = WKCursor.readString(cursor, "message_id")
        val messageSeq = WKCursor.readLong(cursor, "message_seq")
        val channelId = WKCursor.readString(cursor, "channel_id")
        val channelType = WKCursor.readInt(cursor, "channel_type")
        val isDeleted = WKCursor.readInt(cursor, "pinned_is_deleted")
        val version = WKCursor.readLong(cursor, "pinned_version")
        val createdAt = WKCursor.readString(cursor, "pinned_created_at")
        val updatedAt = WKCursor.readString(cursor, "pinned_updated_at")
        val wkmsg = MessageHelp.cursorToMsg(cursor)
        wkmsg.reactionList = MsgReactionDBManager.getInstance().getMsgReactions(messageId)
        if(channel != null) {
            wkmsg.setChannelInfo(channel)
        }
        return WKMsgPinned(
            messageId = messageId,
            messageSeq = messageSeq,
            channelId = channelId,
            channelType = channelType,
            isDeleted = isDeleted,
            version = version,
            createdAt = createdAt,
            updatedAt = updatedAt,
            wkMsg = wkmsg
        )
    }

    fun addPinnedMessage(pinnedMsg: WKMsgPinned): Boolean {
        val db: SQLiteDatabase = DBManager.wkDBHelperKt.getDatabase() ?: return false
        return try {
            val values = ContentValues().apply {
                put("message_id", pinnedMsg.messageId)
                put("message_seq", pinnedMsg.messageSeq)
                put("channel_id", pinnedMsg.channelId)
                put("channel_type", pinnedMsg.channelType)
                // A single add always creates a live pin, and its version is the current time in
                // milliseconds.
                put("is_deleted", NOT_DELETED)
                put("version", System.currentTimeMillis())
                put("created_at", TimeFormatUtil.getCurrentFormattedTime())
                put("updated_at", TimeFormatUtil.getCurrentFormattedTime())
            }
            val id = db.insert("message_pinned", null, values)
            // insert returns -1 on error, and that includes a constraint conflict, because this
            // call does not replace rows.
            id != -1L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 批量添加置顶消息
     */
    fun addPinnedMessages(pinnedList: List<WKMsgPinned>): Boolean {
        // An empty list is reported as failure, not as a successful no-op.
        if (pinnedList.isEmpty()) {
            return false
        }
        val db: SQLiteDatabase = DBManager.wkDBHelperKt.getDatabase() ?: return false
        return try {
            db.beginTransaction()
            try {
                pinnedList.forEach { pinnedMsg ->
                    val values = ContentValues().apply {
                        put("message_id", pinnedMsg.messageId)
                        put("message_seq", pinnedMsg.messageSeq)
                        put("channel_id", pinnedMsg.channelId)
                        put("channel_type", pinnedMsg.channelType)
                        // Unlike addPinnedMessage, the batch keeps the caller's deleted flag and
                        // version. Only empty timestamps are replaced with the current time.
                        put("is_deleted", pinnedMsg.isDeleted)
                        put("version", pinnedMsg.version)
                        put("created_at", pinnedMsg.createdAt.ifEmpty { TimeFormatUtil.getCurrentFormattedTime() })
                        put("updated_at", pinnedMsg.updatedAt.ifEmpty { TimeFormatUtil.getCurrentFormattedTime() })
                    }
                    db.insertWithOnConflict(
                        "message_pinned",
                        null,
                        values,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
                db.setTransactionSuccessful()
            } finally {
                // Runs even when an insert throws. Without setTransactionSuccessful the whole
                // batch rolls back.
                db.endTransaction()
            }
            // This only means that no exception escaped. insertWithOnConflict signals row errors
            // by returning -1, which is not checked here.
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    /**
     * 取消置顶消息
     */
    fun removePinnedMessage(messageId: String): Boolean {
        val db: SQLiteDatabase = DBManager.wkDBHelperKt.getDatabase() ?: return false
            return try {
                val values = ContentValues().apply {
                    put("is_deleted", DELETED)
                    put("updated_at", TimeFormatUtil.getCurrentFormattedTime())
                }
                val rows = db.update(
                    "message_pinned",
                    values,
                    "message_id = ? AND is_deleted = ?",
                    arrayOf(messageId, NOT_DELETED.toString())
                )
                rows > 0
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
    }

    /**
     * 批量删除置顶消息
     */
    fun deleteMessages(messageList: List<WKMsgPinned>) {
        // The early return matters because an empty list would produce "IN ()", which is invalid
        // SQL.
        if (messageList.isEmpty()) return

        DBManager.wkDBHelperKt.getDatabase()?.let { db ->
            val sql = """
            UPDATE message_pinned 
            SET is_deleted = ?, 
                updated_at = ?
            WHERE message_id IN (${messageList.joinToString(",") { "?" }})
            """.trimIndent()

            // Parameter order must follow the placeholders: the flag, then the timestamp, then the
            // ids in list order. Rows that are already deleted are matched as well and get a new
            // updated_at.
            val params = mutableListOf<Any>(
                DELETED,
                TimeFormatUtil.getCurrentFormattedTime()
            ).apply {
                addAll(messageList.map { it.messageId })
            }

            try {
                db.execSQL(sql, params.toTypedArray())
            } catch (e: Exception) {
                WKLoggerUtils.instance.e("MsgPinnedDbManager", "删除置顶消息失败: ${e.message}")
                e.printStackTrace()
            }
        }
    }
    /**
     * 获取指定频道的置顶消息列表
     * @param channelId 频道ID
     * @param channelType 频道类型
     * @param limit 限制返回数量，默认20条
     */
    fun getPinnedMessages(channelId: String, channelType: Byte, limit: Int = 20): List<WKMsgPinned> {
        val pinnedList = mutableListOf<WKMsgPinned>()

        // Positional args for the query below: channel id, type, pin flag, message is_deleted "0",
        // then the limit.
        val args = arrayOf<Any>(
            channelId,
            channelType,
            NOT_DELETED.toString(),
            "0",
            limit.toString()
        )
        // Conditions on e sit in WHERE, so a message with no message_extra row fails these NULL
        // comparisons and is dropped. The left join therefore behaves like an inner join. Rows
        // come oldest first by message_seq, capped at limit.
        val cursor = DBManager.wkDBHelperKt.rawQuery(
            """
        SELECT m.*, e.*, p.is_deleted AS pinned_is_deleted, p.version AS pinned_version,
            p.created_at AS pinned_created_at, p.updated_at AS pinned_updated_at 
        FROM message m
        INNER JOIN message_pinned p 
            ON m.message_id = p.message_id
        LEFT JOIN message_extra e
            ON m.message_id = e.message_id  
        WHERE p.channel_id = ? 
        AND p.channel_type = ? 
        AND p.is_deleted = ?
        AND e.revoke = 0
        AND e.is_mutual_deleted = 0
        AND e.is_pinned = 1
        AND m.is_deleted = ?
        ORDER BY p.message_seq ASC
        LIMIT ?""",
            args
        )

        cursor?.use {
            // Looked up once and shared by every row of the result.
            val channel = ChannelDBManagerKt.instance.queryChannel(channelId, channelType.toByte())
            while (it.moveToNext()) {
                try {
                    val pinnedMessage = transfer2MsgPinned(it, channel)
                    pinnedList.add(pinnedMessage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return pinnedList
    }

    /**
     * 检查消息是否被置顶
     */
    fun isMessagePinned(messageId: String): Boolean {
        // Only the pin table is checked, so a message can count as pinned here yet be filtered out
        // of getPinnedMessages, for example when it is revoked.
        val args = arrayOf(messageId, NOT_DELETED.toString())
        val cursor = DBManager.wkDBHelperKt.select(
            "message_pinned",
            "message_id = ? AND is_deleted = ?",
            args,
            null
        )

        return cursor?.use {
            // A null cursor gives false.
            it.count > 0
        } ?: false
    }

    /**
     * 获取各个频道的置顶消息数量
     */
    fun getPinnedMessageCounts(): Map<String, Int> {
        val counts = mutableMapOf<String, Int>()
        val cursor = DBManager.wkDBHelperKt.rawQuery(
            """SELECT channel_id, COUNT(*) as count 
           FROM message_pinned 
           WHERE is_deleted = ? 
           GROUP BY channel_id""",
            arrayOf(NOT_DELETED.toString())
        )

        cursor?.use {
            while (it.moveToNext()) {
                // Grouping is by channel_id only, so channels that share an id but differ in type
                // are counted together.
                counts[WKCursor.readString(it, "channel_id")] = WKCursor.readInt(it,"count")
            }
        }
        return counts
    }

    /**
     * 获取指定频道的最大版本号
     */
    fun getPinnedMaxVersion(channelId: String, channelType: Byte): Long {
        val cursor = DBManager.wkDBHelperKt.rawQuery(
            """SELECT MAX(version) as max_version 
           FROM message_pinned 
           WHERE channel_id = ? 
           AND channel_type = ? """,
            arrayOf(channelId, channelType.toString())
        )

        return cursor?.use {
            // Falls back to 0 only when the cursor is null or has no first row.
            if (it.moveToFirst()) WKCursor.readLong(it, "max_version") else 0L
        } ?: 0L
    }

    /**
     * 检查频道是否有置顶消息
     */
    fun hasMessagePinnedByChannel(channelId: String, channelType: Byte): Boolean {
        // Runs the full joined query, reactions included, so it applies the same filters as
        // getPinnedMessages.
        val list = getPinnedMessages(channelId, channelType)
        return list.isNotEmpty()

    }

    /**
     * 同步某个频道的置顶消息
     */
    fun syncPinnedMessages(
        channelId: String,
        channelType: Byte,
        messages: List<WKMsgPinned>
    ): Boolean {
        val db: SQLiteDatabase = DBManager.wkDBHelperKt.getDatabase() ?: return false
        return try {
            // Soft-deletes every pin of the channel and then re-inserts the given list in one
            // transaction, so readers never see a partial state.
            db.beginTransaction()
            try {
                // 先将该频道的所有置顶标记为删除
                ContentValues().apply {
                    put("is_deleted", DELETED)
                    put("updated_at", TimeFormatUtil.getCurrentFormattedTime())
                }.also { values ->
                    db.update(
                        "message_pinned",
                        values,
                        "channel_id = ? AND channel_type = ?",
                        arrayOf(channelId, channelType.toString())
                    )
                }

                // 添加新的置顶消息
                messages.forEach { message ->
                    ContentValues().apply {
                        put("message_id", message.messageId)
                        put("message_seq", message.messageSeq)
                        // The channel comes from the parameters, not from each message.
                        put("channel_id", channelId)
                        put("channel_type", channelType)
                        put("is_deleted", NOT_DELETED)
                        // With CONFLICT_REPLACE, a message that was already pinned gets its pin
                        // revived and its created_at reset. Each row takes its own current time,
                        // so versions within one sync can differ.
                        put("version", System.currentTimeMillis())
                        put("created_at", TimeFormatUtil.getCurrentFormattedTime())
                        put("updated_at", TimeFormatUtil.getCurrentFormattedTime())
                    }.also { values ->
                        db.insertWithOnConflict(
                            "message_pinned",
                            null,
                            values,
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    }
                }
                db.setTransactionSuccessful()
                // Returned after the finally block has committed through endTransaction.
                true
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            // Any failure before setTransactionSuccessful rolls back both the soft delete and the
            // inserts.
            e.printStackTrace()
            false
        }
    }


}
