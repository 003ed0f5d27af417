package com.lorvevan.wukongim.protocol

/**
 * One IM packet. packetType is the high nibble of the header byte (1 CONNECT … 9 DISCONNECT);
 * remainingLength is the body length the codec last wrote or read for it.
 */
abstract class WKBaseMsg(val packetType: Short) {
    var remainingLength: Int = 0
}
