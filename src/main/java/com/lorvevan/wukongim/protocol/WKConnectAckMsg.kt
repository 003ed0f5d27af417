package com.lorvevan.wukongim.protocol

/**
 * CONNACK (type 2). reasonCode 1 = accepted, 2 = kicked, anything else = failed.
 * serverVersion is the protocol version the server speaks; 0 leaves the client's own.
 */
class WKConnectAckMsg(
    var serverVersion: Byte = 0,
    var reasonCode: Short = 0
) : WKBaseMsg(2)
