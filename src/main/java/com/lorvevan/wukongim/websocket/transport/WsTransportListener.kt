package com.lorvevan.wukongim.websocket.transport

/**
 * Callbacks of one connection, on the transport's thread. onFailure may come without a
 * connection.
 */
interface WsTransportListener {
    fun onOpen(connection: WsConnection)

    fun onBytes(connection: WsConnection, bytes: ByteArray)

    fun onClosed(connection: WsConnection, reason: String?)

    fun onFailure(connection: WsConnection?, exception: Throwable)
}
