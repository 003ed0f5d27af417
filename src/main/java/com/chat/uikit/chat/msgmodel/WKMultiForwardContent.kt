/*
 * Encodes and decodes a merged-forward message body as JSON. encodeMsg writes the source chat
 * type, a users array of uid, name and avatar, and a msgs array in which each message's own
 * content is encoded under payload. decodeMsg reverses this, rebuilding each inner message's
 * content from the type field inside its payload. getDisplayContent gives the fixed summary string
 * for this message.
 */
package com.chat.uikit.chat.msgmodel

import com.chat.api.MessageContentHelp
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.chat.uikit.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A merged forward (type 11): several messages sent as one chat record, with the senders they
 * came from. channelType is the type of the chat they were taken from.
 */
class WKMultiForwardContent : WKMessageContent() {
    var channelType: Byte = 0
    /**
     * Senders of the forwarded messages. encodeMsg takes uid from channelID and name from
     * channelName.
     */
    var userList: MutableList<WKChannel> = ArrayList()
    var msgList: List<WKMsg> = ArrayList()

    init {
        // Set at construction, so both a newly built content and one filled by decodeMsg report
        // type 11.
        type = 11
    }

    override fun encodeMsg(): JSONObject {
        val json = JSONObject()
        try {
            json.put("channel_type", channelType.toInt())
            val users = JSONArray()
            userList.forEach { channel ->
                users.put(JSONObject().apply {
                    put("uid", channel.channelID)
                    put("name", channel.channelName)
                    put("avatar", channel.avatar)
                })
            }
            json.put("users", users)
            val msgs = JSONArray()
            msgList.forEach { msg ->
                msgs.put(JSONObject().apply {
                    put("message_id", msg.messageID)
                    put("from_uid", msg.fromUID)
                    put("timestamp", msg.timestamp)
                    // A message without content still gets an empty payload object, which decodes
                    // back with type 0.
                    put("payload", msg.baseContentMsgModel?.encodeMsg() ?: JSONObject())
                })
            }
            json.put("msgs", msgs)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    override fun decodeMsg(json: JSONObject): WKMessageContent {
        channelType = json.optInt("channel_type").toByte()
        val users = json.optJSONArray("users")
        val decodedUsers = ArrayList<WKChannel>()
        if (users != null) {
            for (i in 0 until users.length()) {
                val user = users.optJSONObject(i) ?: continue
                // Every decoded sender becomes a channel of type 1, whatever its type was when
                // encoded.
                decodedUsers.add(WKChannel(user.optString("uid"), 1.toByte()).apply {
                    channelName = user.optString("name")
                    avatar = user.optString("avatar")
                })
            }
        }
        // The lists are replaced, not appended to, so decoding into a used object drops its old
        // senders and messages.
        userList = decodedUsers
        val msgs = json.optJSONArray("msgs")
        val decodedMsgs = ArrayList<WKMsg>()
        if (msgs != null) {
            for (i in 0 until msgs.length()) {
                val item = msgs.optJSONObject(i) ?: continue
                // A missing payload becomes an empty object, so the type reads as 0.
                val payload = item.optJSONObject("payload") ?: JSONObject()
                val msg = WKMsg()
                msg.messageID = item.optString("message_id")
                msg.fromUID = item.optString("from_uid")
                msg.timestamp = item.optLong("timestamp")
                msg.type = payload.optInt("type")
                // Each inner content is decoded by its own type through MessageContentHelp. What
                // an unknown type yields depends on that helper.
                msg.baseContentMsgModel = MessageContentHelp.decodeContent(msg.type, payload)
                decodedMsgs.add(msg)
            }
        }
        msgList = decodedMsgs
        return this
    }

    override fun getDisplayContent(): String = BaseApp.context.getString(R.string.merge_forward)
}
