/*
 * Coroutine exception handler for foreground verification. Failures are reported as a
 * foreground_verify_exception event with a connection snapshot; unlike the other handlers it takes
 * no source label, so the event carries none.
 */
package com.lorvevan.wukongim.websocket.runtime

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private class VerifyForegroundExceptionHandler(
    private val manager: WsConnectionManager,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        manager.diagnosticReporter.event(
            name = "foreground_verify_exception",
            connection = manager.snapshot(),
            result = "failure",
            throwable = exception,
        )
    }
}
