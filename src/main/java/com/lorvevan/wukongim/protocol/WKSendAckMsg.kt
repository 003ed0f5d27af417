package com.lorvevan.wukongim.protocol

/**
 * SENDACK (type 4): the server's answer to one SEND, matched by clientSeq. reasonCode 1 = sent.
 */
class WKSendAckMsg(
    var clientSeq: Int = 0,
    var messageID: String = "",
    var messageSeq: Long = 0,
    var reasonCode: Byte = 0
) : WKBaseMsg(4)
