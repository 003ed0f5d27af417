package com.lorvevan.wukongim.protocol

/**
 * RECV (type 5): one message from the server. payload is the message content (JSON text). The
 * header flags carry noPersist, redDot and syncOnce, as SEND's do.
 */
class WKReceivedMsg(
    var messageID: String = "",
    var messageSeq: Int = 0,
    var clientMsgNo: String = "",
    var timestamp: Long = 0,
    var fromUID: String = "",
    var channelID: String = "",
    var channelType: Byte = 0,
    var payload: String = "",
    var noPersist: Boolean = false,
    var redDot: Boolean = false,
    var syncOnce: Boolean = false
) : WKBaseMsg(5)
