@file:JvmName("MediaPreviewDiagnosticsKt")

package com.chat.base.views

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Posts up to 10 probes to the main thread; if a probe has not run within 2s,
 * [onBlocked] is called and the watch stops.
 */
fun watchMediaPreviewMainThread(
    scope: CoroutineScope,
    postProbe: (Runnable) -> Unit,
    removeProbe: (Runnable) -> Unit,
    onBlocked: () -> Unit
): Job = scope.launch {
    // There are at most 10 rounds, about 20 s, while the main thread stays responsive.
    repeat(10) {
        val released = AtomicBoolean(false)
        val probe = Runnable { released.set(true) }
        postProbe(probe)
        try {
            delay(2000L)
            if (!released.get()) {
                onBlocked()
                return@launch
            }
        } finally {
            // This runs on timeout, success or cancellation, so a stale probe is never left
            // queued.
            removeProbe(probe)
        }
    }
}
