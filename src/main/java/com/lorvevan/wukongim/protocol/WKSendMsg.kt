/*
 * Carries one outgoing message to the server. WKPacketCodec puts the three flags in the header
 * byte and writes the other fields into the body in declaration order.
 */
package com.lorvevan.wukongim.protocol

/**
 * SEND (type 3). The header flags carry noPersist, redDot and syncOnce.
 */
class WKSendMsg(
    var clientSeq: Int = 0,
    var clientMsgNo: String = "",
    var channelId: String = "",
    var channelType: Byte = 0,
    var payload: String = "",
    var noPersist: Boolean = false,
    var redDot: Boolean = true,
    var syncOnce: Boolean = false
) : WKBaseMsg(3) {
    /**
     * Logs only the payload's length, never its text.
     */
    override fun toString(): String =
        "WKSendMsg(clientSeq=$clientSeq, clientMsgNo=$clientMsgNo, channelId=$channelId, " +
            "channelType=$channelType, payloadLength=${payload.length})"
}
