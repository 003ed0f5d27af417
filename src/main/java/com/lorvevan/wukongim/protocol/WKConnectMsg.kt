package com.lorvevan.wukongim.protocol

import com.lorvevan.wukongim.websocket.protocol.WsProtocolSession

/**
 * CONNECT (type 1), sent right after the socket opens. Made with no arguments; WKProto fills in
 * the account and device values when it encodes the packet.
 */
class WKConnectMsg(
    var version: Byte = WsProtocolSession.global.version,
    var deviceFlag: Byte = DEVICE_FLAG_APP,
    var deviceID: String = "",
    var uid: String = "",
    var token: String = "",
    var clientTimestamp: Long = System.currentTimeMillis()
) : WKBaseMsg(1) {
    companion object {
        const val DEVICE_FLAG_APP: Byte = 0
    }
}
