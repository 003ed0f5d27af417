/*
 * Coroutine exception handler for the heartbeat coroutine. Failures are only reported, as a
 * heartbeat_exception event with a connection snapshot and source label; the manager's error state
 * is not changed.
 */
package com.lorvevan.wukongim.websocket.runtime

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private class StartHeartbeatExceptionHandler(
    private val manager: WsConnectionManager,
    private val from: String,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        manager.diagnosticReporter.event(
            name = "heartbeat_exception",
            connection = manager.snapshot(),
            result = "failure",
            source = from,
            throwable = exception,
        )
    }
}
