/*
 * Tracks a protocol version that negotiate can only lower and reset returns to the default.
 */
package com.lorvevan.wukongim.websocket.protocol

/**
 * 协商后的协议版本
 */
class WsProtocolSession(
    version: Byte = DEFAULT_VERSION,
) {
    @Volatile
    var version: Byte = version
        private set

    fun negotiate(serverVersion: Byte) {
        // Zero is ignored; otherwise the lower value wins, so server 3 against 5 gives 3, and
        // server 7 keeps 5.
        if (serverVersion != 0.toByte()) {
            version = minOf(serverVersion, version)
        }
    }

    fun reset() {
        version = DEFAULT_VERSION
    }

    companion object {
        const val DEFAULT_VERSION: Byte = 5

        @JvmStatic
        val global: WsProtocolSession = WsProtocolSession()
    }
}
