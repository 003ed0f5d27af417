package com.lorvevan.wukongim.websocket.runtime

import com.lorvevan.wukongim.websocket.diagnostics.WsConnectionMeta

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Handles an exception that escapes the coroutine opening a socket for one connection generation.
 * In order, it stores the error as "ClassName:message" and increments consecutiveConnectFailures.
 * It then calls markDisconnectedIfCurrent for that generation and reports a
 * connect_coroutine_exception event, with the duration measured from meta.startedAtMs. Next it
 * requests a reconnect tagged "connectSocket", and only after that clears the connecting state
 * with setConnectingState(false).
 */
internal class ConnectSocketExceptionHandler(
    private val manager: WsConnectionManager,
    private val generation: Long,
    private val from: String,
    private val meta: WsConnectionMeta
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        manager.lastSocketError = "${exception.javaClass.simpleName}:${exception.message}"
        manager.consecutiveConnectFailures++
        manager.markDisconnectedIfCurrent(generation, "connect_coroutine_exception")
        manager.diagnosticReporter.event(
            name = "connect_coroutine_exception",
            connection = manager.snapshot(),
            result = "failure",
            source = from,
            durationMs = System.currentTimeMillis() - meta.startedAtMs,
            throwable = exception
        )
        manager.requestReconnect("connectSocket", generation, "connect_coroutine_exception")
        manager.setConnectingState(false)
    }
}
