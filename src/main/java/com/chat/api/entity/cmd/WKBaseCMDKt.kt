/*
 * Holds one command message's fields and fills them from a WKMsg and its parsed JSON body.
 * parseBaseCmd copies IDs and header flags from the message and reads cmd, sign and param from the
 * JSON. It resolves channel_id and channel_type by preferring param, then the JSON's top level,
 * then the message. It changes both this object and the passed JSON, and returns this.
 */
package com.chat.api.entity.cmd

import android.text.TextUtils
import com.chat.api.entity.message.WKMsg
import org.json.JSONObject

data class WKBaseCMDKt(
    var message_id: String = "",                 // 消息唯一ID
    var message_seq: Long = 0,              // 消息序列号
    var client_msg_no: String = "",              // 客户端消息唯一编号
    var timestamp: Long = 0,                // 时间戳
    var cmd: String = "",
    var sign: String = "",
    var param: String = "",                    // cmd复杂 解析出来之后在放到这里
    var is_deleted: Int = 0,                 // 是否删除
    var created_at: String = "",           // 创建时间
    var noPersist: Boolean = false,                 // 是否不存储
    var redDot: Boolean = true,                   // 是否显示红点
    var syncOnce: Boolean = false,                // 消息是否只同步一次

    var channel_id: String= "",               // 频道ID
    var channel_type: Int = 1,                 // 频道类型
    var device_flag: Int = 0,
    var online: Int = 0,                      // 是否在线
    var uid: String= "",

    ) {


    override fun toString(): String {
        return " WKBaseCMDKt(message_id='$message_id', message_seq=$message_seq," +
                "\" +\n" +
                "            \" client_msg_no='$client_msg_no', timestamp=$timestamp, " +
                "\" +\n" +
                "            \"cmd='$cmd',  param='$param', is_deleted=$is_deleted, " +
                " sign='$sign'," +
                "\" +\n                " +
                "\"created_at='$created_at', noPersist=$noPersist, redDot=$redDot, " +
                "\" + \"syncOnce=$syncOnce),\n" +
                "                channel_id='$channel_id', channel_type=$channel_type, " +
                "device_flag=$device_flag, online=$online, uid='$uid'"

    }

    /**
     * 解析 CMD 消息
     */
    fun parseBaseCmd(msg: WKMsg, json: JSONObject?): WKBaseCMDKt {

        message_id = msg.messageID
        message_seq = msg.messageSeq.toLong()
        client_msg_no = msg.clientMsgNO
        created_at = msg.createdAt
        timestamp = msg.timestamp
        noPersist = msg.header.noPersist
        redDot = msg.header.redDot
        syncOnce = msg.header.syncOnce

        // optString gives "" for a missing key, so the elvis fallback only matters when json
        // itself is null.
        cmd = json?.optString("cmd") ?: ""
        sign = json?.optString("sign") ?: ""
        // param keeps the nested object as JSON text; it stays "" when param is missing or is not
        // an object.
        param = json?.optJSONObject("param")?.toString() ?: ""
        // 如果JSON中没有channel_id、channel_type信息，则取消息中的数据为辅
        if (json?.has("channel_id") == false && !TextUtils.isEmpty(msg.channelID)) {
            json.put("channel_id", msg.channelID)
            channel_id = msg.channelID
        }
        if (json?.has("channel_type") == false) {
            json.put("channel_type", msg.channelType)
            channel_type = msg.channelType.toInt()
        }
        // Runs after the message fallback, so a non-empty param.channel_id overwrites it in the
        // JSON object; the channel_id field is read from the JSON afterwards.
        json?.let { cmdJson ->
            cmdJson.optJSONObject("param")?.let {
                paramJson ->
                paramJson.optString("channel_id")?.let {
                    if (it.isNotEmpty()) {
                        cmdJson.put("channel_id", it)
                    }
                }
            }

        }
        json?.let { cmdJson ->
            cmdJson.optJSONObject("param")?.let {
                paramJson ->
                paramJson.optString("channel_type")?.let {
                    if (it.isNotEmpty()) {
                        cmdJson.put("channel_type", it)
                    }
                }
            }

        }

        // With a non-null json, a missing key gives "" here, so the message ID only arrives
        // through the earlier put.
        channel_id = json?.optString("channel_id") ?: msg.channelID ?: ""
        // optInt falls back to the message's channel type when the key is missing or not numeric.
        channel_type = json?.optInt("channel_type", msg.channelType.toInt()) ?: msg.channelType.toInt()

        return this
        }


}
