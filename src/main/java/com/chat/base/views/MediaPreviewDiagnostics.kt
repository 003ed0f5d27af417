/*
 * Emits structured chat-category log events for one media preview, all tagged with a shared trace
 * context and a set of attributes. Instances are built from a media item or a message and can be
 * extended with extra fields, always producing a new instance. They then record single events or
 * time a block. A timed block run on the main thread also gets a background watchdog that logs the
 * main thread's stack if it stalls.
 */
package com.chat.base.views

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.chat.api.entity.media.MediaEntity
import com.chat.api.entity.message.WKMsg
import com.chat.base.util.LogCategory
import com.chat.base.util.LogContext
import com.chat.base.util.StructuredLogger
import com.chat.base.util.WKLoggerUtils
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MediaPreviewDiagnostics(
    val context: LogContext,
    private val logger: StructuredLogger = WKLoggerUtils.getInstance(),
    private val attributes: Map<String, Any?> = emptyMap()
) {
    companion object {
        /**
         * Shared by every instance; the SupervisorJob keeps one failed watchdog coroutine from
         * cancelling the others in the scope.
         */
        private val monitorScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        fun newTraceId(): String = "media-${UUID.randomUUID()}"

        /**
         * A null or empty previewTraceId is replaced by a new id written back into the media, so
         * later calls for the same item reuse it.
         */
        fun forMedia(media: MediaEntity): MediaPreviewDiagnostics {
            // Reuse the media's trace id so all preview events of one item correlate
            val traceId = media.previewTraceId?.takeIf { it.isNotEmpty() } ?: newTraceId().also {
                media.previewTraceId = it
            }
            return MediaPreviewDiagnostics(
                context = LogContext(
                    traceId = traceId,
                    scene = "chat_media_preview",
                    channelId = media.channelId,
                    channelType = media.channelType
                ),
                attributes = mapOf(
                    "clientMsgNo" to media.clientMsgNo,
                    "messageId" to media.messageId,
                    "mediaType" to media.type,
                    "width" to media.width,
                    "height" to media.height,
                    "expired" to media.isExpired
                )
            )
        }

        /**
         * Always creates a fresh trace id and stores it nowhere, so two calls for the same message
         * do not correlate.
         */
        fun forMessage(message: WKMsg): MediaPreviewDiagnostics = MediaPreviewDiagnostics(
            context = LogContext(
                traceId = newTraceId(),
                scene = "chat_media_preview",
                channelId = message.channelID,
                channelType = message.channelType
            ),
            attributes = mapOf(
                "clientMsgNo" to message.clientMsgNO,
                "messageId" to message.messageID,
                "mediaType" to message.type
            )
        )
    }

    /**
     * On a duplicate key the value from fields replaces the existing attribute.
     */
    fun withFields(fields: Map<String, Any?>): MediaPreviewDiagnostics =
        MediaPreviewDiagnostics(context, logger, attributes + fields)

    fun record(
        event: String,
        fields: Map<String, Any?> = emptyMap(),
        error: Throwable? = null,
        level: WKLoggerUtils.Companion.LogLevel = if (error == null) {
            WKLoggerUtils.Companion.LogLevel.INFO
        } else {
            WKLoggerUtils.Companion.LogLevel.WARN
        },
        extras: Map<String, Any?> = emptyMap(),
    ) {
        // Maps merge left to right, so extras override fields and fields override instance
        // attributes on a shared key.
        logger.event(
            event = event,
            level = level,
            category = LogCategory.CHAT,
            context = context,
            fields = attributes + fields + extras,
            throwable = error
        )
    }

    fun <T> step(name: String, block: () -> T): T {
        val startedAt = SystemClock.elapsedRealtime()
        val currentLooper = Looper.myLooper()
        val isMainThread = currentLooper == Looper.getMainLooper()
        val mainThreadCompleted = AtomicBoolean(false)
        // Falls back to clientMsgNo when no operation attribute exists; for example clientMsgNo 42
        // and name "decode" give "42/decode", and with neither present just "decode".
        val blockFields = mapOf(
            "operation" to (attributes["operation"] ?: attributes["clientMsgNo"])
                .let { op -> if (op == null) name else "$op/$name" },
            "stage" to name,
            "onMainThread" to isMainThread
        )

        record("media_preview_step_start", blockFields)
        // Watchdog: reports the main thread stack if the step is still running after 2s
        val mainThreadMonitor = if (isMainThread) {
            monitorScope.launch {
                delay(2000L)
                // The flag is set in the finally block, so a step that ends before the 2s delay is
                // not reported even if the cancel arrives late.
                if (!mainThreadCompleted.get()) {
                    val mainThreadStack = Looper.getMainLooper()
                        .thread
                        .stackTrace
                        .take(40)
                        .joinToString(" | ")
                    record(
                        "media_preview_main_thread_blocked",
                        blockFields + mapOf(
                            "costMs" to SystemClock.elapsedRealtime() - startedAt,
                            "mainThreadStack" to mainThreadStack
                        ),
                        level = WKLoggerUtils.Companion.LogLevel.WARN
                    )
                }
            }
        } else {
            null
        }

        try {
            val result = block()
            val costMs = SystemClock.elapsedRealtime() - startedAt
            // Successful steps of 250ms or more log at WARN; for example 300ms gives WARN and
            // 120ms gives INFO.
            val level = if (costMs < 250L) {
                WKLoggerUtils.Companion.LogLevel.INFO
            } else {
                WKLoggerUtils.Companion.LogLevel.WARN
            }
            record(
                "media_preview_step_result",
                blockFields + mapOf("result" to "success", "costMs" to costMs),
                level = level
            )
            return result
        } catch (t: Exception) {
            record(
                "media_preview_step_result",
                blockFields + mapOf(
                    "result" to "failure",
                    "costMs" to (SystemClock.elapsedRealtime() - startedAt)
                ),
                t
            )
            throw t
        } finally {
            mainThreadCompleted.set(true)
            mainThreadMonitor?.cancel()
        }
    }

    /**
     * The returned Job ends after a blocked probe or after all 10 probes run in time; cancelling
     * it interrupts the delay and the finally block removes the pending probe from the handler.
     */
    fun watchMainThread(): Job {
        val handler = Handler(Looper.getMainLooper())
        return watchMediaPreviewMainThread(
            scope = monitorScope,
            postProbe = { handler.post(it) },
            removeProbe = { handler.removeCallbacks(it) },
            onBlocked = { reportMainThreadBlocked() }
        )
    }

    /**
     * Its operation value overrides any operation attribute because fields merge after attributes,
     * and probeTimeoutMs matches the 2000ms delay used by watchMediaPreviewMainThread.
     */
    private fun reportMainThreadBlocked() {
        val mainThreadStack = Looper.getMainLooper()
            .thread
            .stackTrace
            .take(40)
            .joinToString(" | ")
        record(
            "media_preview_main_thread_blocked",
            mapOf(
                "operation" to "preview_open",
                "probeTimeoutMs" to 2000,
                "mainThreadStack" to mainThreadStack
            ),
            level = WKLoggerUtils.Companion.LogLevel.WARN
        )
    }
}
