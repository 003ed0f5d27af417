/*
 * Coroutine exception handler for reconnect work. It stores the failure as the manager's last
 * socket error, then reports a reconnect_exception event tagged with the source and cause given
 * when the handler was built; it neither retries nor rethrows.
 */
package com.lorvevan.wukongim.websocket.runtime

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private class RequestReconnectExceptionHandler(
    private val manager: WsConnectionManager,
    private val from: String,
    private val cause: String,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The text is the simple class name, a colon, then the message; a null message shows as
        // "null".
        manager.lastSocketError = "${exception.javaClass.simpleName}:${exception.message}"
        manager.diagnosticReporter.event(
            name = "reconnect_exception",
            connection = manager.snapshot(),
            result = "failure",
            source = from,
            error = cause,
            throwable = exception,
        )
    }
}
