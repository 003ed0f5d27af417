/*
 * Waits 20 seconds, then logs a cache-check timeout warning with the elapsed time; if the calling
 * coroutine is cancelled first, delay throws and nothing is logged.
 */
package com.chat.base.views

import android.os.SystemClock
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.delay

/**
 * 20 秒后记录缓存检查超时
 */
suspend fun MediaViewerPopup.cacheTimeout(diagnostics: MediaPreviewDiagnostics, startedAt: Long) {
    delay(20000L)
    // startedAt must be a SystemClock.elapsedRealtime reading, because costMs is computed against
    // that clock.
    diagnostics.record(
        event = "media_preview_cache_check_timeout",
        fields = mapOf("costMs" to (SystemClock.elapsedRealtime() - startedAt)),
        level = WKLoggerUtils.Companion.LogLevel.WARN
    )
}
