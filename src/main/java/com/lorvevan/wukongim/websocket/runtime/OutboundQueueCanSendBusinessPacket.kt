/*
 * Adapts the manager's canSendBusinessPacket check into a no-argument function that returns a
 * Boolean.
 */
package com.lorvevan.wukongim.websocket.runtime

private class OutboundQueueCanSendBusinessPacket(
    private val receiver: WsConnectionManager,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return receiver.canSendBusinessPacket()
    }
}
