/*
 * Coroutine exception handler for first-connect preparation. Each uncaught failure is only
 * reported, as a connect_prepare_exception event with the connection snapshot and source label.
 * Unlike the reconnect handler, it leaves lastSocketError untouched.
 */
package com.lorvevan.wukongim.websocket.runtime

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private class StartFirstConnectExceptionHandler(
    private val manager: WsConnectionManager,
    private val from: String,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        manager.diagnosticReporter.event(
            name = "connect_prepare_exception",
            connection = manager.snapshot(),
            result = "failure",
            source = from,
            throwable = exception,
        )
    }
}
