/*
 * Builds conversation entities from database cursor rows and turns them into objects for the
 * conversation list. Each cursor reader fills a WKConversationMsg field by field through WKCursor
 * and then attaches a WKConversationMsgExtra read from the same row. The cursor must already be on
 * that row, and the query must supply the conversation columns and the extra columns together. One
 * reader prints JSON errors and carries on, while the other returns null on any exception. The UI
 * converters copy a conversation into a WKUIConversationMsg, and buildUIConversationMsg then adds
 * a channel and a last message to that copy.
 */
package com.obmeren.base.db.wkdb.help

import android.database.Cursor
import android.text.TextUtils
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.conversation.WKConversationMsg
import com.chat.api.entity.conversation.WKConversationMsgExtra
import com.chat.api.entity.conversation.WKSyncConvMsgExtra
import com.chat.api.entity.message.WKMsg
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

object ConversationHelp {

    /**
     * 光标转换为会话扩展信息
     */
    fun cursorToConversationExtra(cursor: Cursor): WKConversationMsgExtra {
        val extra = WKConversationMsgExtra()
        extra.channelID = WKCursor.getString(cursor, "channel_id")
        extra.channelType = WKCursor.getInt(cursor, "channel_type").toByte()
        extra.keepMessageSeq = WKCursor.getLong(cursor, "keep_message_seq")
        extra.keepOffsetY = WKCursor.getInt(cursor, "keep_offset_y")
        extra.draft = WKCursor.getString(cursor, "draft")
        extra.browseTo = WKCursor.getLong(cursor, "browse_to")
        extra.draftUpdatedAt = WKCursor.getLong(cursor, "draft_updated_at")
        // The version comes from extra_version only when getColumnIndex gives that column an index
        // above 0, and otherwise from version. For example, an extra_version column at index 5 is
        // used, while a missing one gives -1 and version is read.
        extra.version = if (cursor.getColumnIndex("extra_version") > 0) {
            WKCursor.getLong(cursor, "extra_version")
        } else {
            WKCursor.getLong(cursor, "version")
        }
        return extra
    }

    /**
     * 游标转会话实体（线程安全）
     * 从光标中提取会话相关字段并构建 WKConversationMsg 对象。
     */
    @Synchronized
    fun cursorToConversationMsg(cursor: Cursor): WKConversationMsg {
        // 初始化会话实体
        val model = WKConversationMsg()
        // @Synchronized locks the ConversationHelp instance, the same monitor as cursorToMsgExtra,
        // so the nested call at the end re-enters the lock instead of waiting.
        model.channelID = WKCursor.getString(cursor, "channel_id")
        model.channelType = WKCursor.getByte(cursor, "channel_type")
        model.lastMsgTimestamp = WKCursor.getLong(cursor, "last_msg_timestamp")
        model.unreadCount = WKCursor.getInt(cursor, "unread_count")
        model.isDeleted = WKCursor.getInt(cursor, "is_deleted")
        model.version = WKCursor.getLong(cursor, "version")
        model.lastClientMsgNO = WKCursor.getString(cursor, "last_client_msg_no")
        model.lastMsgSeq = WKCursor.getLong(cursor, "last_msg_seq")

        // 页版本兜底（避免空串）
        model.pageVersion = WKCursor.getString(cursor, "page_version").ifBlank { "0" }

        model.offsetMsgSeq = WKCursor.getLong(cursor, "offset_msg_seq")
        model.parentChannelID = WKCursor.getString(cursor, "parent_channel_id")
        model.parentChannelType = WKCursor.getByte(cursor, "parent_channel_type")

        // 解析 extra 字段为 HashMap
        val extra = WKCursor.getString(cursor, "extra")
        // A non-empty extra column is parsed as a JSON object, and each top-level key is copied as
        // returned by opt, so a JSON null stays JSONObject.NULL here, unlike in jsonToMap. A parse
        // failure is only printed and an empty map is still assigned, while an empty column leaves
        // localExtraMap untouched.
        if (!TextUtils.isEmpty(extra)) {
            val extraMap = HashMap<String, Any?>()
            try {
                val obj = JSONObject(extra)
                val keys = obj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    extraMap[key] = obj.opt(key)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            model.localExtraMap = extraMap
        }

        // 关联的会话附加信息
        model.msgExtra = cursorToMsgExtra(cursor)
        return model
    }

    /**
     * 游标转会话扩展信息（线程安全）
     */
    @Synchronized
    fun cursorToMsgExtra(cursor: Cursor): WKConversationMsgExtra {
        // Gives the same result as cursorToConversationExtra: version is read first and is then
        // overwritten by extra_version whenever that column's index is above 0.
        val extra = WKConversationMsgExtra()
        extra.channelID = WKCursor.getString(cursor, "channel_id")
        extra.channelType = WKCursor.getInt(cursor, "channel_type").toByte()
        extra.keepMessageSeq = WKCursor.getLong(cursor, "keep_message_seq")
        extra.keepOffsetY = WKCursor.getInt(cursor, "keep_offset_y")
        extra.draft = WKCursor.getString(cursor, "draft")
        extra.browseTo = WKCursor.getLong(cursor, "browse_to")
        extra.draftUpdatedAt = WKCursor.getLong(cursor, "draft_updated_at")
        extra.version = WKCursor.getLong(cursor, "version")
        if (cursor.getColumnIndex("extra_version") > 0) {
            extra.version = WKCursor.getLong(cursor, "extra_version")
        }
        return extra
    }

    /**
     * 最近会话对象转换为最近会话UI对象
     */
    fun toUIConversationMsg(msg: WKConversationMsg): WKUIConversationMsg {
        // Copies only the fields the list needs, so version and localExtraMap are not carried
        // over, and the same msgExtra instance is handed to setMsgExtra.
        val uiMsg = WKUIConversationMsg()
        uiMsg.lastMsgSeq = msg.lastMsgSeq
        uiMsg.clientMsgNo = msg.lastClientMsgNO
        uiMsg.unreadCount = msg.unreadCount
        uiMsg.lastMsgTimestamp = msg.lastMsgTimestamp
        uiMsg.offsetMsgSeq = msg.offsetMsgSeq
        uiMsg.channelID = msg.channelID
        uiMsg.channelType = msg.channelType
        uiMsg.isDeleted = msg.isDeleted
        uiMsg.parentChannelID = msg.parentChannelID
        uiMsg.parentChannelType = msg.parentChannelType
        uiMsg.pageVersion = msg.pageVersion
        uiMsg.setMsgExtra(msg.msgExtra) // 设置会话扩展信息
        return uiMsg
    }

    /**
     * 光标转最近会话
     */
    fun cursorToConversationMsgOrNull(cursor: Cursor): WKConversationMsg? {
        // Uses the same column mapping as cursorToConversationMsg, but any exception while reading
        // the row turns the whole result into null instead of propagating, so callers must handle
        // a missing conversation.
        return try {
            val model = WKConversationMsg()
            model.channelID = (WKCursor.getString(cursor, "channel_id"))
            model.channelType = (WKCursor.getByte(cursor, "channel_type"))
            model.lastMsgTimestamp = (WKCursor.getLong(cursor, "last_msg_timestamp"))
            model.offsetMsgSeq = (WKCursor.getLong(cursor, "offset_msg_seq"))
            model.unreadCount = (WKCursor.getInt(cursor, "unread_count"))
            model.isDeleted = (WKCursor.getInt(cursor, "is_deleted"))
            model.version = (WKCursor.getLong(cursor, "version"))
            model.lastClientMsgNO = (WKCursor.getString(cursor, "last_client_msg_no"))
            model.lastMsgSeq = (WKCursor.getLong(cursor, "last_msg_seq"))

            val pageVer = WKCursor.getString(cursor, "page_version")
            model.pageVersion = if (pageVer.isBlank()) "0" else pageVer

            model.parentChannelID = (WKCursor.getString(cursor, "parent_channel_id"))
            model.parentChannelType = (WKCursor.getByte(cursor, "parent_channel_type"))

            // Only a non-empty extra column is parsed. Malformed JSON sets localExtraMap to null,
            // and the rest of the row is still returned.
            val extraJson = WKCursor.getString(cursor, "extra")?.takeIf { it.isNotEmpty() }
            extraJson?.let { json ->
                val extraMap = try {
                    jsonToMap(JSONObject(json))
                } catch (_: JSONException) {
                    null
                }
                model.localExtraMap = extraMap
            }

            // The extra is read through cursorToConversationExtra, which is not synchronized, so
            // this reader takes no lock.
            model.msgExtra = cursorToConversationExtra(cursor)

            model
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Copies a synced extra record field for field; no value is defaulted or converted, so nulls
     * and zeros from the sync arrive unchanged.
     */
    fun syncExtraToConversationExtra(msgExtra: WKSyncConvMsgExtra):WKConversationMsgExtra{
        val msgExtr = WKConversationMsgExtra()
        msgExtr.channelID = msgExtra.channel_id
        msgExtr.channelType=msgExtra.channel_type
        msgExtr.keepMessageSeq=msgExtra.keep_message_seq
        msgExtr.keepOffsetY=msgExtra.keep_offset_y
        msgExtr.draft=msgExtra.draft
        msgExtr.browseTo=msgExtra.browse_to
        msgExtr.draftUpdatedAt=msgExtra.draft_updated_at
        msgExtr.version=msgExtra.version
        return msgExtr
    }


    /**
     * Shallow conversion: only top-level keys are copied, nested objects and arrays stay as
     * org.json values, and JSONObject.NULL becomes null. For example, {"a":null,"b":1} yields a
     * mapped to null and b mapped to 1.
     */
    fun jsonToMap(obj: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val keys = obj.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            map[k] = obj.opt(k).let { if (it == JSONObject.NULL) null else it }
        }
        return map
    }


    // 将 WKConversationMsg 数据对象转换为用于列表展示的 WKUIConversationMsg
    fun convertToUIConversationMsg(selectedMsg: WKConversationMsg): WKUIConversationMsg {
        // Makes the same field copy as toUIConversationMsg, and likewise leaves out version and
        // localExtraMap.
        val uiMsg = WKUIConversationMsg()
        uiMsg.lastMsgSeq = selectedMsg.lastMsgSeq
        uiMsg.clientMsgNo = selectedMsg.lastClientMsgNO
        uiMsg.unreadCount = selectedMsg.unreadCount
        uiMsg.lastMsgTimestamp = selectedMsg.lastMsgTimestamp
        uiMsg.offsetMsgSeq = selectedMsg.offsetMsgSeq
        uiMsg.channelID = selectedMsg.channelID
        uiMsg.channelType = selectedMsg.channelType
        uiMsg.isDeleted = selectedMsg.isDeleted
        uiMsg.parentChannelID = selectedMsg.parentChannelID
        uiMsg.parentChannelType = selectedMsg.parentChannelType
        uiMsg.pageVersion = selectedMsg.pageVersion
        uiMsg.setMsgExtra(selectedMsg.msgExtra)
        return uiMsg
    }

    // 将 WKConversationMsg 转换为 WKUIConversationMsg，并补充频道信息和消息信息
    fun buildUIConversationMsg(
        selectedMsg: WKConversationMsg, // 原始的最近会话消息对象
        wkChannel: WKChannel?,          // 会话对应的频道详细信息（可选）
        wkMsg: WKMsg?                   // 会话中最后一条消息（可选）
    ): WKUIConversationMsg {
        // The channel and the message are applied after the base copy and may be null; they are
        // passed to the setters unchanged.
        val uiMsg = convertToUIConversationMsg(selectedMsg)
        uiMsg.setChannel(wkChannel) // 设置频道信息
        uiMsg.setMsg(wkMsg)    // 设置最后一条消息
        return uiMsg
    }
}
