package com.lorvevan.wukongim.manager.message

import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgSetting
import com.chat.base.util.DateUtils
import com.chat.base.util.StringUtil
import com.chat.base.util.UserSpUtils

/**
 * Makes the local message for an outgoing content, and fills in what a message needs before it
 * is stored and sent.
 */
internal class OutgoingMessageBuilder {

    fun build(
        content: WKMessageContent,
        msgSetting: WKMsgSetting?,
        channelId: String?,
        channelType: Byte
    ): WKMsg {
        val msg = WKMsg()
        msg.channelID = channelId.orEmpty()
        msg.channelType = channelType
        msg.baseContentMsgModel = content
        msg.type = content.type
        if (msgSetting != null) {
            msg.setting = msgSetting
        }
        return msg
    }

    /**
     * The sender is the logged-in user and the status is 0 (sending); a message without a client
     * number or time gets one now.
     */
    fun prepare(msg: WKMsg) {
        if (msg.clientMsgNO.isNullOrEmpty()) {
            msg.clientMsgNO = StringUtil.INSTANCE.createClientMsgNO()
        }
        msg.fromUID = UserSpUtils.getUid()
        if (msg.timestamp == 0L) {
            msg.timestamp = DateUtils.getInstance().currentSeconds
        }
        msg.baseContentMsgModel?.let { content ->
            msg.type = content.type
        }
        msg.status = 0
    }
}
