package com.lorvevan.wukongim.protocol

/**
 * RECV (type 5): one message from the server. payload is the message content (JSON text).
 */
class WKReceivedMsg(
    var messageID: String = "",
    var messageSeq: Int = 0,
    var clientMsgNo: String = "",
    var timestamp: Long = 0,
    var fromUID: String = "",
    var channelID: String = "",
    var channelType: Byte = 0,
    var payload: String = ""
) : WKBaseMsg(5)
