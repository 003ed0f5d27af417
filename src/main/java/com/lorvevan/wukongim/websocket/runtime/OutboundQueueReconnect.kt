/*
 * Wraps the manager's reconnect as a two-string function, passing source and cause through
 * unchanged.
 */
package com.lorvevan.wukongim.websocket.runtime

private class OutboundQueueReconnect(
    private val receiver: WsConnectionManager,
) : (String, String) -> Unit {
    override fun invoke(from: String, cause: String) {
        receiver.reconnect(from, cause)
    }
}
