/*
 * Converts messages between three shapes: database cursor rows, server sync records and in-memory
 * WKMsg objects. cursorToMsg reads a stored row, attaches its remote extra through
 * cursorToMsgExtra, and then decodes the content body, the edited content and the link preview
 * from JSON strings. The sync path runs through splitSyncRecents, which calls toMsg and toMsgExtra
 * for each record and gathers messages, extras and reactions into three lists. toMsg normalises
 * the payload JSON, derives the order and expiry values, and decodes the content model last, once
 * the type and sender are final.
 */
package com.obmeren.base.db.wkdb.help

import android.database.Cursor
import android.text.TextUtils
import com.obmeren.base.db.wkdb.WKCursor
import com.chat.api.MessageContentHelp
import com.chat.api.WKTypeUtils
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.entity.message.WKMsgReaction
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.WKSyncExtraMsg
import com.chat.api.entity.message.WKSyncRecent
import com.chat.api.entity.reaction.WKSyncMsgReaction
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.global.WKMsgContentType
import com.chat.base.util.UserSpUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object MessageHelp {

    fun buildMsgFromContent(
        baseContentMsgModel: WKMessageContent,
        setting: WKMsgSetting?,
        channelID: String?,
        channelType: Byte
    ): WKMsg {
        // Type, flame settings and topic are taken from the content object, while channel and
        // setting come from the arguments.
        val wkMsg = WKMsg()
        wkMsg.type = baseContentMsgModel.type
        wkMsg.setting = setting
        wkMsg.channelID = channelID
        wkMsg.channelType = channelType
        wkMsg.baseContentMsgModel = baseContentMsgModel
        baseContentMsgModel.fromUID = wkMsg.fromUID
        wkMsg.flame = baseContentMsgModel.flame
        wkMsg.flameSecond = baseContentMsgModel.flameSecond
        wkMsg.topicID = baseContentMsgModel.topicID
        return wkMsg
    }

    /**
     * Reads only the stored strings for edited content and ogp; cursorToMsg decodes them into
     * contentEditMsgModel and ogpModel after this returns, on the same cursor.
     */
    fun cursorToMsgExtra(cursor: Cursor): WKMsgExtra {
        val extra = WKMsgExtra()
        extra.messageID = WKCursor.getString(cursor, "message_id")
        extra.channelID = WKCursor.getString(cursor, "channel_id")
        extra.channelType = WKCursor.getByte(cursor, "channel_type")
        extra.readed = WKCursor.getInt(cursor, "readed")
        extra.readedCount = WKCursor.getInt(cursor, "readed_count")
        extra.unreadCount = WKCursor.getInt(cursor, "unread_count")
        extra.revoke = WKCursor.getInt(cursor, "revoke")
        extra.isMutualDeleted = WKCursor.getInt(cursor, "is_mutual_deleted")
        extra.revoker = WKCursor.getString(cursor, "revoker")
        extra.extraVersion = WKCursor.getLong(cursor, "extra_version")
        extra.editedAt = WKCursor.getLong(cursor, "edited_at")
        extra.contentEdit = WKCursor.getString(cursor, "content_edit")
        extra.ogp = WKCursor.getString(cursor, "ogp")
        extra.needUpload = WKCursor.getInt(cursor, "needUpload")
        extra.is_pinned = WKCursor.getInt(cursor, "is_pinned")
        return extra
    }

    fun cursorToMsg(cursor: Cursor): WKMsg {
        val wkMsg = WKMsg()
        wkMsg.messageID = WKCursor.getString(cursor, "message_id")
        wkMsg.messageSeq = WKCursor.getInt(cursor, "message_seq")
        wkMsg.clientSeq = WKCursor.getLong(cursor, "client_seq")
        wkMsg.timestamp = (WKCursor.getLong(cursor, "timestamp"))
        wkMsg.fromUID = WKCursor.getString(cursor, "from_uid")
        wkMsg.channelID = WKCursor.getString(cursor, "channel_id")
        wkMsg.channelType = WKCursor.getByte(cursor, "channel_type")
        wkMsg.type = (WKCursor.getInt(cursor, "type"))
        wkMsg.content = WKCursor.getString(cursor, "content")
        wkMsg.status = (WKCursor.getInt(cursor, "status"))
        wkMsg.voiceStatus = (WKCursor.getInt(cursor, "voice_status"))
        wkMsg.createdAt = WKCursor.getString(cursor, "created_at")
        wkMsg.updatedAt = WKCursor.getString(cursor, "updated_at")

        // 兼容 searchable_word 和 searchContents
        val sw = WKCursor.getString(cursor, "searchable_word")
        // Falls back to searchContents only when searchable_word is null or empty, so a row that
        // carries both keeps searchable_word.
        wkMsg.searchableWord = if (sw.isNullOrEmpty()) WKCursor.getString(cursor, "searchContents") else sw

        wkMsg.clientMsgNO = WKCursor.getString(cursor, "client_msg_no")
        wkMsg.isDeleted = (WKCursor.getInt(cursor, "is_deleted"))
        wkMsg.orderSeq = WKCursor.getLong(cursor, "order_seq")
        wkMsg.setting = WKTypeUtils.getInstance().byteToSetting(WKCursor.getByte(cursor, "setting"))
        wkMsg.flame = (WKCursor.getInt(cursor, "flame"))
        wkMsg.flameSecond = (WKCursor.getInt(cursor, "flame_second"))
        wkMsg.viewed = (WKCursor.getInt(cursor, "viewed"))
        wkMsg.viewedAt = WKCursor.getLong(cursor, "viewed_at")
        wkMsg.topicID = WKCursor.getString(cursor, "topic_id")
        wkMsg.expireTime = (WKCursor.getInt(cursor, "expire_time"))
        wkMsg.expireTimestamp = (WKCursor.getLong(cursor, "expire_timestamp"))


        // remoteExtra must be set before the edit and ogp steps below, because they read its
        // contentEdit and ogp strings.
        wkMsg.remoteExtra = (cursorToMsgExtra(cursor))

        val extra = WKCursor.getString(cursor, "extra")
        // Top-level extra keys are copied as stored: a value that opt returns as null becomes an
        // empty string, while a JSON null stays JSONObject.NULL. On a parse failure the error is
        // printed and an empty map is still assigned.
        if (!TextUtils.isEmpty(extra)) {
            val extraMap = HashMap<String, Any?>()
            try {
                val obj = JSONObject(extra)
                for (key in obj.keys()) {
                    val value = obj.opt(key) ?: ""
                    extraMap[key] = value
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            wkMsg.localExtraMap= extraMap
        }
        // Decoding runs after all columns are read, because decodeContent uses the row's type and
        // content.
        wkMsg.baseContentMsgModel =decodeContent(wkMsg)

        // 消息修改
        val contentEditObj: String? = wkMsg.remoteExtra.contentEdit
        // Edited content, and the ogp preview below it, are decoded only from non-empty strings. A
        // JSONException is printed and leaves the model field as it was, so the message still
        // loads.
        if (contentEditObj != null && contentEditObj.isNotEmpty()) {
            try {
                wkMsg.remoteExtra.contentEditMsgModel =
                    MessageContentHelp.decodeFromString(contentEditObj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // ogp
        val ogpObj: String? = wkMsg.remoteExtra.ogp
        if (ogpObj != null && ogpObj.isNotEmpty()) {
            try {
                wkMsg.remoteExtra.ogpModel =
                    MessageContentHelp.decodeOgp(JSONObject(ogpObj))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return wkMsg
    }

    // 判断消息的发送来源：系统、自己发送或收到
    fun getFromType(msg: WKMsg?): WKChatIteMsgFromType {
        // A null message counts as SYSTEM. Otherwise the result is SEND only when fromUID is
        // non-empty and equals the logged-in uid from UserSpUtils, so a message with an empty
        // fromUID is RECEIVED.
        if (msg == null) {
            return WKChatIteMsgFromType.SYSTEM
        }
        if (!TextUtils.isEmpty(msg?.fromUID) && msg?.fromUID == UserSpUtils.getUid()) {
            return WKChatIteMsgFromType.SEND
        }
        return WKChatIteMsgFromType.RECEIVED
    }


    // 将消息 JSON 内容解析为具体的消息内容模型，无法解析时按类型 97 处理
    fun decodeContent(msg: WKMsg): WKMessageContent? {
        val content = msg.content
        var contentJson: JSONObject? = null
        // Empty content, or content that is not a JSON object, leaves contentJson null. Decoding
        // then uses type 97 with a null JSON object instead of the message's own type, so content
        // such as "abc" never reaches its real type.
        if (!TextUtils.isEmpty(content)) {
            try {
                contentJson = JSONObject(content)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        var decodeContentMsg: WKMessageContent? = null
        if (contentJson != null) {
            decodeContentMsg = MessageContentHelp.decodeFullContent(
                msg.type,
                contentJson
            )
        } else {
            decodeContentMsg =
                MessageContentHelp.decodeFullContent(
                    97,
                    contentJson
                )
        }
        return decodeContentMsg
    }



    // 将同步到的最近会话（WKSyncRecent）中的反应记录转换为列表
    fun toReactionList(recent: WKSyncRecent): MutableList<WKMsgReaction> {
        // recent.reactions must be non-null, and each element is dereferenced with !!, so a null
        // entry throws NullPointerException. toMsg calls this method only when the list is
        // non-empty.
        val list = ArrayList<WKSyncMsgReaction?>(recent.reactions)
        val asList: MutableList<WKMsgReaction> = ArrayList<WKMsgReaction>(list.size)
        for (reaction in list) {
            val wkMsgReaction = WKMsgReaction()
            // Applies the same re-keying as toMsg. A personal channel whose channel_id is the
            // logged-in uid, with both ids non-empty, is filed under from_uid, so channel_id u1
            // (self) with from_uid u2 gives channelID u2.
            wkMsgReaction.channelID = if (recent.channel_type == WKChannelType.PERSONAL && recent.channel_id == UserSpUtils.getUid() && !TextUtils.isEmpty(recent.channel_id) && !TextUtils.isEmpty(recent.from_uid)) recent.from_uid else recent.channel_id
            wkMsgReaction.channelType = (recent.channel_type)
            wkMsgReaction.uid = (reaction!!.uid)
            wkMsgReaction.name = (reaction.name)
            wkMsgReaction.emoji = (reaction.emoji)
            wkMsgReaction.seq = (reaction.seq)
            wkMsgReaction.isDeleted = (reaction.is_deleted)
            wkMsgReaction.messageID = (recent.message_id)
            wkMsgReaction.createdAt = (reaction.created_at)
            asList.add(wkMsgReaction)
        }
        return asList
    }

    // 批量拆分同步到的最近消息记录，生成消息、扩展及反应记录三个维度的数据
    fun splitSyncRecents(recents: List<WKSyncRecent>): Triple<List<WKMsg>, List<WKMsgExtra>, List<WKMsgReaction>> {
        // An empty input returns three new empty lists.
        if (recents.isEmpty()) {
            return Triple(
                ArrayList<WKMsg>(),
                ArrayList<WKMsgExtra>(),
                ArrayList<WKMsgReaction>()
            )
        } else {
            val wkMsgs: MutableList<WKMsg> = ArrayList<WKMsg>()
            val wkMsgExtras: MutableList<WKMsgExtra> = ArrayList<WKMsgExtra>()
            val reactionlist: MutableList<WKMsgReaction> = ArrayList<WKMsgReaction>()

            for (recent in recents) {
                // Extras and reactions take channelID from the converted msg, so they follow
                // toMsg's personal-channel re-keying rather than the raw channel_id.
                val msg = toMsg(recent)
                wkMsgs.add(msg)
                val msgExtra = recent.message_extra
                // Only records that have message_extra produce an extra, so the extras list can be
                // shorter than the message list and is not index-aligned with it.
                if (msgExtra != null) {
                    wkMsgExtras.add(toMsgExtra(msg.channelID, msg.channelType, msgExtra))
                }
                val reactions = recent.reactions
                // These reactions go into the flat third list, in addition to the per-message
                // reactionList that toMsg attaches through toReactionList.
                if (!reactions.isNullOrEmpty()) {
                    for (reaction in reactions) {
                        val reactionModel = WKMsgReaction()
                        reactionModel.messageID = msg.messageID
                        reactionModel.channelID = (msg.channelID)
                        reactionModel.channelType = (msg.channelType)
                        reactionModel.seq = (reaction.seq)
                        reactionModel.uid = (reaction.uid)
                        reactionModel.emoji = (reaction.emoji)
                        reactionModel.name = (reaction.name)
                        reactionModel.isDeleted = (reaction.is_deleted)
                        reactionModel.createdAt = (reaction.created_at)
                        reactionlist.add(reactionModel)
                    }
                }
            }

            return Triple(wkMsgs, wkMsgExtras, reactionlist)
        }
    }


    /**
     * 将同步的额外数据转换为本地额外数据
     * @param channelId 频道id
     * @param channelType 频道类型
     * @param msg 服务器端的数据
     * @return 本地消息额外数据
     */
    fun toMsgExtra(
        channelId: String?,
        channelType: Byte,
        msg: WKSyncExtraMsg
    ): WKMsgExtra {
        // channelID and channelType come from the caller rather than from the sync record, so
        // values already re-keyed by the caller are used. needUpload is always 0 for synced data.
        val extra = WKMsgExtra()
        extra.channelID = (channelId)
        extra.channelType = (channelType)
        extra.unreadCount = (msg.unread_count)
        extra.readedCount = (msg.readed_count)
        extra.readed = (msg.readed)
        extra.messageID = (msg.message_id)
        extra.isMutualDeleted = (msg.is_mutual_deleted)
        extra.extraVersion = (msg.extra_version)
        extra.revoke = (msg.revoke)
        extra.revoker = (msg.revoker)
        extra.needUpload=0
        // content_edit and ogp are parsed by the JSONObject constructor outside any try, so
        // malformed JSON throws JSONException out of this method and out of splitSyncRecents.
        if (msg.content_edit != null) {
            val contentEditJson = JSONObject(msg.content_edit)
            extra.contentEdit = (contentEditJson.toString()) // 编辑后的消息内容
            extra.contentEditMsgModel=(MessageContentHelp.decodeFromJson(contentEditJson))
            extra.editedAt = (msg.edited_at) // 编辑时间
        }

        if (msg.ogp != null) {
            extra.ogp = (JSONObject(msg.ogp).toString()) // ogp
            extra.ogpModel=(MessageContentHelp.decodeOgp(JSONObject(msg.ogp)!!))
        }
        // editedAt is assigned again whatever the state of content_edit, so it always ends up as
        // msg.edited_at.
        extra.editedAt = (msg.edited_at)
        extra.is_pinned = (msg.is_pinned)
        return extra
    }

    /**
     * 转换为本地msg对象
     * @param recent 服务器端的对象
     * @return 本地对象
     */
    fun toMsg(recent: WKSyncRecent): WKMsg {
        val msg = WKMsg()
        msg.channelID = (recent.channel_id)
        msg.channelType = (recent.channel_type)
        msg.messageID = (recent.message_id)
        msg.messageSeq = (recent.message_seq)
        // seq is widened to Long before the multiplication, so orderSeq is computed in Long:
        // message_seq 42 gives orderSeq 42000.
        val seq = msg.messageSeq.toLong()
        msg.clientMsgNO = (recent.client_msg_no)
        msg.fromUID = (recent.from_uid)
        msg.timestamp = (recent.timestamp)
        msg.orderSeq = seq * 1000L // 消息列表排序序列号
        msg.voiceStatus = (recent.voice_status)
        msg.isDeleted = (recent.is_deleted)
        msg.status = 1

        // The read, revoke and version fields come from the top level of the sync record, while
        // pinning, edited content and ogp come only from message_extra when it is present.
        val extra: WKMsgExtra = WKMsgExtra()
        extra.revoke = (recent.revoke)
        extra.revoker = recent.revoker
        extra.unreadCount = (recent.unread_count)
        extra.readedCount = (recent.readed_count)
        extra.readed = (recent.readed)
        extra.extraVersion = recent.extra_version
        extra.messageID = recent.message_id
        if (recent.message_extra != null) {
            val msgExtra: WKSyncExtraMsg? = recent.message_extra!!
            extra.is_pinned = (msgExtra!!.is_pinned)
            if (msgExtra.content_edit != null) {
                val contentEditJson = JSONObject(msgExtra.content_edit)
                extra.contentEdit = (contentEditJson.toString()) // 编辑后的消息内容
                extra.contentEditMsgModel=(MessageContentHelp.decodeFromJson(contentEditJson))
                extra.editedAt = (msgExtra.edited_at) // 编辑时间
            }

            if (msgExtra.ogp != null) {
                extra.ogp = (JSONObject(msgExtra.ogp).toString())
                extra.ogpModel=(MessageContentHelp.decodeOgp(
                    JSONObject(msgExtra.ogp)
                ))
            }
        }
        msg.remoteExtra = (extra)
        msg.expireTime = (recent.expire)
        // The expiry timestamp is the expire duration plus the message timestamp, so expire 30
        // with timestamp 1000 gives 1030, and expire 0 leaves it equal to the timestamp.
        msg.expireTimestamp = msg.expireTime + msg.timestamp
        // The setting int is split into bytes, and only the first byte is decoded into
        // WKMsgSetting.
        val setting = WKTypeUtils.getInstance().intToBytes(recent.setting)
        msg.setting = WKTypeUtils.getInstance().byteToSetting(setting[0])
        // A personal channel whose id is the logged-in uid is re-keyed to the sender's
        // uid, when both ids are non-empty.
        if (msg.channelType == WKChannelType.PERSONAL && msg.channelID == UserSpUtils.getUid()) {
            if (!TextUtils.isEmpty(msg.channelID) && !TextUtils.isEmpty(msg.fromUID)) {
                msg.channelID = (msg.fromUID)
            }
        }
        if (recent.payload != null) {
            msg.content = (JSONObject(recent.payload).toString())
        }
        // type, flame and flame_second are overridden only when the content has those keys.
        // from_uid is written into the content after the re-keying. A JSONException is printed and
        // content keeps its previous value.
        if (msg.content != null) {
            try {
                val contentObject = JSONObject(msg.content)
                if (contentObject.has("type")) {
                    msg.type = (contentObject.optInt("type"))
                }
                contentObject.put("from_uid", msg.fromUID)
                if (contentObject.has("flame")) {
                    msg.flame = (contentObject.optInt("flame"))
                }
                if (contentObject.has("flame_second")) {
                    msg.flameSecond = (contentObject.optInt("flame_second"))
                }
                msg.content = (contentObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // The per-message reaction list is attached only when the record has reactions.
        if (!recent.reactions.isNullOrEmpty()) {
            msg.reactionList = (toReactionList(recent))
        }
         // The two error types are not decoded here and baseContentMsgModel stays unset. Null content
         // is decoded as "{}".
         if (msg.type != WKMsgContentType.WK_SIGNAL_DECRYPT_ERROR && msg.type != WKMsgContentType.WK_CONTENT_FORMAT_ERROR) {
           // Decoding runs last, so it sees the type read from the content. Non-null content that
           // is not valid JSON throws here, outside the try above.
           msg.baseContentMsgModel =  MessageContentHelp.decodeFullContent(
                msg.type,
                JSONObject(msg.content ?: "{}")
            )
        }

        return msg
    }
}
