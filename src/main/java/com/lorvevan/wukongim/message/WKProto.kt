package com.lorvevan.wukongim.message

import com.chat.api.entity.message.WKMsg
import com.chat.base.util.TimeFormatUtil
import com.chat.base.util.UserSpUtils
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKConnectMsg
import com.lorvevan.wukongim.protocol.WKPacketCodec
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendMsg

/**
 * Turns IM packets into bytes and back (layout in WKPacketCodec), and converts between packets
 * and local messages.
 */
class WKProto private constructor() {

    /**
     * Null when the packet cannot be encoded. A CONNECT made without account values gets the
     * logged-in user's uid, IM token and device id here.
     */
    fun encodeMsg(msg: WKBaseMsg): ByteArray? {
        if (msg is WKConnectMsg) {
            if (msg.uid.isEmpty()) msg.uid = UserSpUtils.getUid()
            if (msg.token.isEmpty()) msg.token = UserSpUtils.getImToken()
            if (msg.deviceID.isEmpty()) msg.deviceID = UserSpUtils.getDeviceId()
        }
        return try {
            WKPacketCodec.encode(msg)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun decodeMessage(bytes: ByteArray, stats: MessageBatchTraceStats?): WKBaseMsg? {
        val start = System.nanoTime()
        val msg = WKPacketCodec.decode(bytes)
        stats?.addProtoReadCostNanos(System.nanoTime() - start)
        return msg
    }

    /**
     * A RECV packet as a local message. The content type is read from the payload later, when the
     * message is parsed.
     */
    fun baseMsg2WKMsg(baseMsg: WKBaseMsg, stats: MessageBatchTraceStats?): WKMsg {
        val start = System.nanoTime()
        val received = baseMsg as WKReceivedMsg
        val msg = WKMsg()
        msg.messageID = received.messageID
        msg.messageSeq = received.messageSeq
        msg.clientMsgNO = received.clientMsgNo
        msg.timestamp = received.timestamp
        msg.fromUID = received.fromUID
        msg.channelID = received.channelID
        msg.channelType = received.channelType
        msg.content = received.payload
        // Server messages are spaced 1000 apart in the local order, as synced ones are.
        msg.orderSeq = received.messageSeq.toLong() * 1000L
        // Received now; the command parser reads it.
        msg.createdAt = TimeFormatUtil.getCurrentFormattedTime()
        msg.status = 1
        stats?.addAcceptMsgCreateCostNanos(System.nanoTime() - start)
        return msg
    }

    /**
     * The SEND packet for a local message; null when the message has no channel.
     */
    fun getSendBaseMsg(msg: WKMsg): WKSendMsg? {
        val channelId = msg.channelID
        if (channelId.isNullOrEmpty()) return null
        val header = msg.header
        return WKSendMsg(
            clientSeq = msg.clientSeq.toInt(),
            clientMsgNo = msg.clientMsgNO ?: "",
            channelId = channelId,
            channelType = msg.channelType,
            // A message with its content model carries the content's encoding with its type (a media
            // message's stored content, set after its upload, has no type).
            payload = if (msg.baseContentMsgModel != null) msg.sendPayload.toString() else msg.content ?: "",
            noPersist = header?.noPersist ?: false,
            redDot = header?.redDot ?: true,
            syncOnce = header?.syncOnce ?: false
        )
    }

    companion object {
        private val instance = WKProto()

        @JvmStatic
        fun getInstance(): WKProto = instance
    }
}
