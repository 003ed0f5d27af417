package com.lorvevan.wukongim.websocket.transport

/**
 * Opens WebSocket connections; events of each connection go to its listener.
 */
internal interface WsTransport {
    fun connect(endpoint: WsEndpoint, listener: WsTransportListener): WsConnection
}
