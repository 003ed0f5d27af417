/*
 * Turns a message or a reminder into the column values of its table, with one put per column, for
 * use by inserts and updates. The column names here must match the table schema. A field added to
 * a model reaches the database only once it gets a put here, and a column with no put is left out
 * of the values entirely.
 */
package com.obmeren.base.db.columns

import android.content.ContentValues
import com.chat.api.WKTypeUtils
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.reminder.WKReminder
import org.json.JSONObject

/**
 * Row values of the IM tables, built from their models.
 */
object WKSqlContentValues {

    /**
     * The message row, without client_seq (assigned on insert). An empty or missing searchable
     * word is taken from the content's own.
     */
    fun fromMessage(msg: WKMsg): ContentValues = ContentValues().apply {
        put("message_id", msg.messageID)
        put("message_seq", msg.messageSeq)
        put("order_seq", msg.orderSeq)
        put("timestamp", msg.timestamp)
        put("from_uid", msg.fromUID)
        put("channel_id", msg.channelID)
        put("channel_type", msg.channelType)
        put("type", msg.type)
        put("content", msg.content)
        put("status", msg.status)
        put("voice_status", msg.voiceStatus)
        put("created_at", msg.createdAt)
        put("updated_at", msg.updatedAt)
        // Example: a message whose searchableWord is "" takes its content model's word. If the
        // message also has no content model, the column is stored as null.
        val word = msg.searchableWord?.takeIf { it.isNotEmpty() } ?: msg.baseContentMsgModel?.searchableWord
        put("searchable_word", word)
        put("client_msg_no", msg.clientMsgNO)
        put("is_deleted", msg.isDeleted)
        // The setting object is stored as whatever settingToByte returns for it.
        put("setting", WKTypeUtils.getInstance().settingToByte(msg.setting))
        put("flame", msg.flame)
        put("flame_second", msg.flameSecond)
        put("viewed", msg.viewed)
        put("viewed_at", msg.viewedAt)
        put("topic_id", msg.topicID)
        put("expire_time", msg.expireTime)
        put("expire_timestamp", msg.expireTimestamp)
        put("extra", msg.localMapExtraString)
    }

    /**
     * Unlike fromMessage, this puts every column, including the reminder_id key.
     */
    fun toContentValues(reminder: WKReminder): ContentValues = ContentValues().apply {
        put("reminder_id", reminder.reminderID)
        put("message_id", reminder.messageID)
        put("message_seq", reminder.messageSeq)
        put("channel_id", reminder.channelID)
        put("channel_type", reminder.channelType)
        put("uid", reminder.uid)
        put("type", reminder.type)
        put("text", reminder.text)
        // data is stored as JSON object text when present; null data stays null.
        put("data", reminder.data?.let { JSONObject(it).toString() })
        put("is_locate", reminder.isLocate)
        put("version", reminder.version)
        put("done", reminder.done)
        put("needUpload", reminder.needUpload)
        put("publisher", reminder.publisher)
    }
}
