/*
 * Closes one transport connection within a five-second limit and reports the outcome to the
 * diagnostic reporter as a start event, a success event, a timeout event or a failure event.
 * closeConnectAndWait runs the close. Whatever happens, its finally block calls finishClose, which
 * clears isClosing and calls markDisconnectedIfCurrent with the generation while holding
 * connectionLock. It then calls requestReconnectIfClosed after a one-second delay. The
 * closeGeneration argument links the whole sequence to one connection generation, so a close
 * issued for an older generation does not trigger a reconnect once a newer one exists.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.lorvevan.wukongim.websocket.transport.WsConnection

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Closes the given connection with a timeout, clears the closing state and,
 * when allowed, requests a reconnect after a short delay.
 */
internal suspend fun WsConnectionManager.closeConnectAndWait(
    connection: WsConnection,
    reason: String,
    allowAutoReconnect: Boolean,
    closeGeneration: Long
) {
    try {
        // withTimeoutOrNull returns null if the block has not finished within 5000 ms, and
        // otherwise returns the block's final true. An exception thrown inside propagates to the
        // catch instead of producing null.
        val normalClose = withTimeoutOrNull(5000L) {
            if (connection.isOpen) {
                // The id is read once, so the start and success events carry the same value.
                val closingConnectionId = connection.id
                diagnosticReporter.event(
                    name = "close_execute",
                    connection = snapshot(),
                    result = "start",
                    error = reason,
                    extra = mapOf("closingConnectionId" to closingConnectionId)
                )
                connection.close()
                diagnosticReporter.event(
                    name = "close_success",
                    connection = snapshot(),
                    result = "success",
                    error = reason,
                    extra = mapOf("closedConnectionId" to closingConnectionId)
                )
            } else {
                // An already closed connection still counts as a normal close; the
                // "already_closed_" prefix keeps it apart from a real close in the events.
                diagnosticReporter.event(
                    name = "close_success",
                    connection = snapshot(),
                    result = "success",
                    error = "already_closed_$reason",
                    extra = mapOf("closedConnectionId" to connection.id)
                )
            }
            true
        }
        // After a timeout, one more close is attempted. Its failure is only reported, not
        // rethrown, so execution still reaches finally normally.
        if (normalClose != true) {
            val closingConnectionId = connection.id
            diagnosticReporter.event(
                name = "close_timeout",
                connection = snapshot(),
                result = "failure",
                error = reason,
                extra = mapOf("closingConnectionId" to closingConnectionId)
            )
            runCatching {
                connection.close()
            }.onFailure { error ->
                diagnosticReporter.event(
                    name = "close_force_failure",
                    connection = snapshot(),
                    result = "failure",
                    error = reason,
                    throwable = error
                )
            }
        }
    } catch (error: Exception) {
        // Stored as "ClassName:message", for example "IOException:broken pipe".
        lastSocketError = "${error.javaClass.simpleName}:${error.message}"
        diagnosticReporter.event(
            name = "close_failure",
            connection = snapshot(),
            result = "failure",
            error = reason,
            throwable = error
        )
    } finally {
        // Runs after success, timeout and failure alike, so isClosing does not stay set after this
        // call.
        finishClose(closeGeneration, reason)
        // A close for generation 4 while connectionGeneration is already 5 skips the reconnect, as
        // does allowAutoReconnect false or isCanConnect false.
        if (allowAutoReconnect && isCanConnect && closeGeneration == connectionGeneration) {
            delay(1000L)
            // The connection and closing checks are made only after the delay, so a connection or
            // close started during that second suppresses the request.
            requestReconnectIfClosed(closeGeneration)
        }
    }
}

private fun WsConnectionManager.finishClose(closeGeneration: Long, reason: String) {
    // Both updates happen under connectionLock, so other code that holds the lock sees them
    // together.
    synchronized(connectionLock) {
        isClosing.set(false)
        markDisconnectedIfCurrent(closeGeneration, reason)
    }
}

private fun WsConnectionManager.requestReconnectIfClosed(closeGeneration: Long) {
    // Reconnect only when no connection exists and no other close is running.
    if (connectionIsNull() && !isClosing.get()) {
        requestReconnect("closeConnect", closeGeneration, "close_complete")
    }
}
