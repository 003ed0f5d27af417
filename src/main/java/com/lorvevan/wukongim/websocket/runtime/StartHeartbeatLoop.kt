/*
 * Runs the heartbeat for one connection generation. After a first 15-second wait, each cycle
 * either dispatches a HeartbeatTick intent to the runtime actor or, once the background keep-alive
 * has expired while in background, reports it and calls stopAll(false). The loop ends when
 * connecting is not allowed, or when the generation no longer matches both the heartbeat
 * controller and the connection state. Every exit goes through stopLoop, which clears the
 * controller for this generation and reports heartbeat_stop.
 */
package com.lorvevan.wukongim.websocket.runtime

import kotlinx.coroutines.delay

private class StartHeartbeatLoop(
    private val manager: WsConnectionManager,
    private val targetGeneration: Long,
    private val from: String,
) {
    suspend fun run() {
        // A non-null cause reports an extra heartbeat_stop event carrying that cause first
        suspend fun stopLoop(cause: String? = null) {
            if (cause != null) {
                manager.diagnosticReporter.event(
                    name = "heartbeat_stop",
                    connection = manager.snapshot(),
                    result = "success",
                    source = from,
                    error = cause,
                )
            }
            // Passes this loop's generation, so the clear is tied to that generation still being
            // current in the controller.
            manager.heartbeatController.clearIfCurrent(targetGeneration)
            manager.diagnosticReporter.event(
                name = "heartbeat_stop",
                connection = manager.snapshot(),
                result = "success",
                source = from,
            )
        }

        if (!manager.isCanConnect) {
            stopLoop()
            return
        }
        // The first tick is not immediate, and the 15 s wait runs after each cycle's work, so tick
        // spacing is 15 s plus that work.
        delay(15_000L)
        while (true) {
            if (!manager.isCanConnect) {
                stopLoop()
                return
            }
            // Both checks must match: a controller on generation 5 with a connection state on 6
            // still ends the loop as generation_changed.
            if (!manager.heartbeatController.isCurrentGeneration(targetGeneration) ||
                targetGeneration != manager.currentConnectionState().generation
            ) {
                stopLoop("generation_changed")
                return
            }
            if (manager.isBackgroundKeepAliveExpired()) {
                // In foreground an expired deadline is only reported as skipped, and no
                // HeartbeatTick is sent this cycle.
                if (manager.isAppForeground) {
                    manager.diagnosticReporter.event(
                        name = "background_keepalive_expire_skip",
                        connection = manager.snapshot(),
                        result = "ignored",
                        source = from,
                        error = "foreground",
                    )
                } else {
                    manager.diagnosticReporter.event(
                        name = "background_keepalive_expired",
                        connection = manager.snapshot(),
                        result = "disconnect",
                        source = from,
                        extra = mapOf(
                            "connectedAtExpire" to manager.isConnected(),
                            "heartbeatActive" to manager.heartbeatController.isActive(),
                            "batteryOptimizationIgnored" to manager.isBatteryOptimizationIgnored(),
                            "deadlineMs" to manager.backgroundKeepAliveDeadlineMs,
                            "remainingMs" to manager.backgroundKeepAliveRemainingMs(),
                        ),
                    )
                    // The loop returns right after stopAll instead of waiting for the next
                    // isCanConnect check.
                    manager.stopAll(false)
                    stopLoop()
                    return
                }
            } else {
                manager.runtimeActor.dispatch(
                    WsRuntimeIntent.HeartbeatTick(
                        targetGeneration,
                        from,
                    ),
                )
            }
            // Rechecked after the tick so that a disconnect during this cycle ends the loop before
            // another 15-second sleep.
            if (!manager.isCanConnect) {
                stopLoop()
                return
            }
            delay(15_000L)
        }
    }
}
