package com.lorvevan.wukongim.protocol

/**
 * DISCONNECT (type 9) from the server: 12 = kicked, 19 = banned, 25 = password changed.
 */
class WKDisconnectMsg(
    var reasonCode: Byte = 0,
    var reason: String = ""
) : WKBaseMsg(9)
