/*
 * Runs intents one at a time on a single coroutine: dispatch queues each intent without
 * suspending, and a loop started at construction passes them to the handler in send order.
 */
package com.lorvevan.wukongim.websocket.runtime

import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class WsRuntimeActor(
    scope: CoroutineScope,
    private val handler: suspend (WsRuntimeIntent) -> Unit
) {
    /**
     * With unlimited capacity, trySend fails only if the channel is closed, never because it is
     * full.
     */
    private val intents = Channel<WsRuntimeIntent>(capacity = Channel.UNLIMITED)

    init {
        scope.launch(CoroutineName(TAG)) {
            for (intent in intents) {
                // A handler that throws is logged and skipped, so the loop keeps going.
                try {
                    handler(intent)
                } catch (t: Throwable) {
                    WKLoggerUtils.instance.e(
                        TAG,
                        "ws_diag event=runtime_actor_failure result=failure intent=${intent::class.java.simpleName} error=${t.message}"
                    )
                }
            }
        }
    }

    fun dispatch(intent: WsRuntimeIntent) {
        val result = intents.trySend(intent)
        // A failed enqueue is only logged; the intent is dropped, not retried.
        if (result.isFailure) {
            WKLoggerUtils.instance.e(
                TAG,
                "ws_diag event=runtime_actor_enqueue_failed result=failure intent=${intent::class.java.simpleName} error=${result.exceptionOrNull()?.message}"
            )
        }
    }

    private companion object {
        const val TAG = "WsRuntimeActor"
    }
}
