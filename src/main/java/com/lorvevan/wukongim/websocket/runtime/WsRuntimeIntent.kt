/*
 * Gathers every input of the connection runtime under one sealed type, so a when over it can cover
 * each case. App commands (connect, reconnect, disconnect, foreground, background, heartbeat) and
 * transport events arrive as values of this same type.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.lorvevan.wukongim.websocket.diagnostics.WsConnectionMeta
import com.lorvevan.wukongim.websocket.transport.WsConnection
import kotlinx.coroutines.CompletableDeferred

/**
 * Everything that changes the connection, handled one at a time by WsRuntimeActor.
 */
internal sealed class WsRuntimeIntent {
    data class Connect(val from: String) : WsRuntimeIntent()

    data class Reconnect(val from: String, val cause: String, val sourceGeneration: Long) : WsRuntimeIntent()

    data object Disconnect : WsRuntimeIntent()

    data object Foreground : WsRuntimeIntent()

    data class Background(val keepAliveMillis: Long) : WsRuntimeIntent()

    data class HeartbeatTick(val generation: Long, val from: String) : WsRuntimeIntent()

    /**
     * Unlike the commands, the transport events are plain classes compared by identity. Each one
     * carries its connection and meta. Open, closed and failure events also carry the socketOpen
     * deferred, which a handler can complete with a Boolean.
     */
    class TransportOpen(
        val meta: WsConnectionMeta,
        val from: String,
        val connection: WsConnection,
        val socketOpen: CompletableDeferred<Boolean>
    ) : WsRuntimeIntent()

    class TransportBytes(
        val meta: WsConnectionMeta,
        val connection: WsConnection,
        val bytes: ByteArray
    ) : WsRuntimeIntent()

    class TransportClosed(
        val meta: WsConnectionMeta,
        val connection: WsConnection,
        val reason: String?,
        val socketOpen: CompletableDeferred<Boolean>
    ) : WsRuntimeIntent()

    /**
     * connection is nullable because WsTransportListener.onFailure may report a failure without a
     * connection.
     */
    class TransportFailure(
        val meta: WsConnectionMeta,
        val connection: WsConnection?,
        val error: Throwable,
        val socketOpen: CompletableDeferred<Boolean>
    ) : WsRuntimeIntent()
}
