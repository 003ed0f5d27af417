/*
 * Immutable snapshot of one websocket session: its connection attempt (generation), target,
 * lifecycle phase and last cause, plus two phase checks derived from it.
 */
package com.lorvevan.wukongim.websocket.session

data class WsSessionState(
    val generation: Long = 0,
    val traceId: String = "ws-none",
    val from: String = "none",
    val socketId: String? = null,
    val connectionId: String? = null,
    val host: String? = null,
    val port: Int? = null,
    val phase: WsSessionPhase = WsSessionPhase.Idle,
    val lastCause: String? = null
) {
    /**
     * True only in SocketConnected or Authenticating; ConnectingSocket and Connected both yield
     * false.
     */
    val canSendConnectPacket: Boolean
        get() = phase == WsSessionPhase.SocketConnected || phase == WsSessionPhase.Authenticating

    val isConnectingOrAuthenticating: Boolean
        get() = phase == WsSessionPhase.ConnectingSocket ||
            phase == WsSessionPhase.SocketConnected ||
            phase == WsSessionPhase.Authenticating
}
