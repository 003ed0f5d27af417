package com.lorvevan.wukongim.websocket.runtime

import com.lorvevan.wukongim.websocket.diagnostics.WsConnectionMeta
import com.lorvevan.wukongim.websocket.transport.WsConnection
import com.lorvevan.wukongim.websocket.transport.WsTransportListener

import kotlinx.coroutines.CompletableDeferred

/**
 * Passes each transport callback to manager.runtimeActor as a WsRuntimeIntent instead of handling
 * it on the callback's thread, and tags every intent with this attempt's meta. The open, closed
 * and failure intents also carry socketOpen, the deferred that awaitSocketOpened waits on. onBytes
 * copies the array, so the queued intent is unaffected by later changes to the transport's buffer.
 * onFailure may receive a null connection.
 */
internal class ConnectSocketTransportListener(
    private val manager: WsConnectionManager,
    private val meta: WsConnectionMeta,
    private val from: String,
    private val socketOpen: CompletableDeferred<Boolean>
) : WsTransportListener {
    override fun onOpen(connection: WsConnection) {
        manager.runtimeActor.dispatch(WsRuntimeIntent.TransportOpen(meta, from, connection, socketOpen))
    }

    override fun onBytes(connection: WsConnection, bytes: ByteArray) {
        manager.runtimeActor.dispatch(WsRuntimeIntent.TransportBytes(meta, connection, bytes.copyOf()))
    }

    override fun onClosed(connection: WsConnection, reason: String?) {
        manager.runtimeActor.dispatch(WsRuntimeIntent.TransportClosed(meta, connection, reason, socketOpen))
    }

    override fun onFailure(connection: WsConnection?, exception: Throwable) {
        manager.runtimeActor.dispatch(WsRuntimeIntent.TransportFailure(meta, connection, exception, socketOpen))
    }
}
