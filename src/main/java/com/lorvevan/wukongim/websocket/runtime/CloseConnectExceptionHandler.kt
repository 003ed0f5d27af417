/*
 * Acts as a coroutine exception handler for the close coroutine and remembers the close reason and
 * generation. When an exception escapes that coroutine, it records the error text on the manager
 * and reports a close_coroutine_failure event. It then resets the closing flag and the disconnect
 * state, as finishClose does on the normal path.
 */
package com.lorvevan.wukongim.websocket.runtime

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Handles coroutine failures thrown while closing the transport.
 */
internal class CloseConnectExceptionHandler(
    private val manager: WsConnectionManager,
    private val reason: String,
    private val closeGeneration: Long
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        manager.lastSocketError = "${exception.javaClass.simpleName}:${exception.message}"
        manager.diagnosticReporter.event(
            name = "close_coroutine_failure",
            connection = manager.snapshot(),
            result = "failure",
            error = reason,
            throwable = exception
        )
        // If isClosing stayed set here, requestReconnectIfClosed would never request a reconnect.
        manager.isClosing.set(false)
        manager.markDisconnectedIfCurrent(closeGeneration, reason)
    }
}
