/*
 * Turns a connection snapshot plus one call's outcome into an ordered field map. It emits that map
 * both as a structured WEBSOCKET event and as a flat "ws_diag key=value" line through log or
 * logError. A throwable or result "failure" selects ERROR and logError; anything else selects INFO
 * and log. failureSummary() is a fixed-shape failure call into event().
 */
package com.lorvevan.wukongim.websocket.diagnostics

import com.chat.base.util.LogCategory
import com.chat.base.util.LogContext
import com.chat.base.util.NetworkUtil
import com.chat.base.util.StructuredLogger
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKLoggerUtils.Companion.LogLevel

/**
 * Emits one-line WebSocket diagnostics through the log callbacks and the structured logger.
 */
internal class WsDiagnosticReporter(
    private val log: (String) -> Unit = {},
    private val logError: (String) -> Unit = {},
    private val networkTypeProvider: () -> String = { NetworkUtil.networkType },
    private val networkInfoProvider: () -> NetworkUtil.NetworkDiagnosticInfo? = { NetworkUtil.getNetworkDiagnosticInfo() },
    private val structuredLogger: StructuredLogger = WKLoggerUtils.instance,
) {
    // Snapshot fields come first in fixed order, then the outcome fields, then extra. One call
    // gives one structured event and one text line.
    fun event(
        name: String,
        connection: WsConnectionSnapshot,
        result: String? = null,
        source: String? = null,
        error: String? = null,
        durationMs: Long? = null,
        throwable: Throwable? = null,
        extra: Map<String, Any?> = emptyMap(),
    ) {
        val eventName = name
        val snapshot = connection
        val from = source
        val cause = error
        val costMs = durationMs
        // Only successful noisy events are dropped, so a heartbeat_pong with a throwable or result
        // "failure" is still logged at ERROR.
        if (throwable == null && result != "failure" && eventName in NOISY_SUCCESS_EVENTS) return
        val networkInfo = networkInfoProvider()
        // The network label uses the detailed info's type and falls back to networkTypeProvider
        // when the info or its type is null. The other network fields just stay null and drop out
        // of the text line.
        val fields = linkedMapOf<String, Any?>(
            "generation" to snapshot.generation,
            "from" to (from ?: snapshot.from),
            "phase" to snapshot.phase,
            "foreground" to snapshot.foreground,
            "network" to (networkInfo?.type ?: networkTypeProvider()),
            "networkActive" to networkInfo?.active,
            "networkCaps" to networkInfo?.hasCapabilities,
            "networkInternet" to networkInfo?.hasInternet,
            "networkValidated" to networkInfo?.validated,
            "networkTransports" to networkInfo?.transports,
            "addr" to snapshot.selectedHost,
            "port" to snapshot.selectedPort,
            "connected" to snapshot.connected,
            "connecting" to snapshot.connecting,
            "closing" to snapshot.closing,
            "reconnectScheduled" to snapshot.reconnectScheduled,
            "socketSingleId" to snapshot.socketSingleId,
            "connectionId" to snapshot.connectionId,
            "currentEndpoint" to snapshot.currentEndpoint,
            "currentApi" to snapshot.currentApi,
            "unReceivePongCount" to snapshot.unReceivePongCount,
            "result" to result,
            "cause" to cause,
            "costMs" to costMs,
            "errorClass" to throwable?.javaClass?.simpleName,
            "errorMessage" to throwable?.message,
        )
        // An extra key that matches a built-in key replaces its value but keeps its original
        // position, because this is a LinkedHashMap.
        fields.putAll(extra)
        structuredLogger.event(
            event = eventName,
            level = if (throwable == null && result != "failure") LogLevel.INFO else LogLevel.ERROR,
            category = LogCategory.WEBSOCKET,
            context = LogContext(traceId = snapshot.traceId, scene = "websocket"),
            fields = fields,
            throwable = throwable,
        )
        // event and traceId go only into the text copy. Coming last in the plus, they override
        // same-named extra keys.
        val message = format(fields + mapOf("event" to eventName, "traceId" to snapshot.traceId))
        if (throwable != null || result == "failure") logError(message) else log(message)
    }

    // Its result is always "failure", so it is never filtered and always reaches logError at
    // ERROR.
    fun failureSummary(
        snapshot: WsConnectionSnapshot,
        cause: String,
        lastSocketError: String?,
        lastPongTime: Long,
        reconnectCount: Int,
        connectFailures: Int,
    ) = event(
        "failure_summary",
        snapshot,
        result = "failure",
        error = cause,
        extra = mapOf(
            "lastSocketError" to lastSocketError,
            "lastPongTime" to lastPongTime,
            "reconnectCount" to reconnectCount,
            "connectFailures" to connectFailures,
        ),
    )

    // {generation=3, cause=null, costMs=120} gives "ws_diag generation=3 costMs=120". Null values
    // are skipped, and an empty map gives just the prefix.
    fun format(map: Map<String, Any?>) = buildString {
        append(PREFIX)
        map.forEach { (key, value) ->
            if (value != null) {
                append(' ')
                append(key)
                append('=')
                append(value.toString().sanitize())
            }
        }
    }

    // Keeps each value on one line and caps it at 300 characters; keys are not shortened.
    private fun String.sanitize(): String = replace('\n', ' ')
        .replace('\r', ' ')
        .take(MAX_FIELD_LENGTH)

    companion object {
        const val PREFIX = "ws_diag"
        private const val MAX_FIELD_LENGTH = 300
        private val NOISY_SUCCESS_EVENTS = setOf("heartbeat_ping", "heartbeat_pong", "reconnect_cancel")
    }
}
