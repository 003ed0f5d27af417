/*
 * Watchdog that waits 20 seconds and then, if the load is still active and unfinished, records a
 * warning with its stage and elapsed milliseconds; it never cancels the load.
 */
package com.chat.base.views

import android.os.SystemClock
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.delay
import kotlin.collections.mapOf

private suspend fun MediaLoaderKt.watchImageLoadTimeout(
    load: MediaLoaderKt.PreviewLoad,
    diagnostics: MediaPreviewDiagnostics
) {
    delay(20000L)
    if (load.isActive && !load.finished) {
        diagnostics.record(
            "media_preview_image_load_timeout",
            mapOf(
                "stage" to load.stage,
                "costMs" to SystemClock.elapsedRealtime() - load.startedAt
            ),
            level = WKLoggerUtils.Companion.LogLevel.WARN
        )
    }
}
