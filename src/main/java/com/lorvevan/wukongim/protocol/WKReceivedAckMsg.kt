package com.lorvevan.wukongim.protocol

/**
 * RECVACK (type 6): tells the server a RECV was taken. The three flags go into the header bits.
 */
class WKReceivedAckMsg(
    var messageID: String = "",
    var messageSeq: Int = 0,
    var no_persist: Boolean = false,
    var red_dot: Boolean = false,
    var sync_once: Boolean = false
) : WKBaseMsg(6)
