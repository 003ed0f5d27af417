/*
 * Decides whether a structured log event is kept. Critical events and any result other than
 * "success" always pass. Success events are sampled by a hash of their key and then throttled by
 * the rate limiter.
 */
package com.chat.base.util

object StructuredLogPolicy {
    fun shouldRetain(
        level: WKLoggerUtils.Companion.LogLevel,
        event: String,
        context: LogContext,
        fields: Map<String, Any?>,
        config: LogConfig,
        limiter: LogRateLimiter
    ): Boolean {
        if (isCritical(level, event, fields)) return true
        val result = fields["result"]?.toString()?.lowercase()
        // A missing result is null here, so events without a result are always kept as well.
        if (result != "success") return true
        val key = listOf(
            event,
            context.traceId.orEmpty(),
            context.channelId.orEmpty(),
            fields["operation"] ?: ""
        ).joinToString("|")
        if (config.successSampleRate <= 0.0) return false
        if (config.successSampleRate < 1.0) {
            // Sampling is fixed per key: with a rate of 0.25 the cutoff is 2500, so only keys
            // whose hash bucket falls between 0 and 2499 ever pass.
            val ratio = Math.floorMod(key.hashCode(), 10000)
            if (ratio >= (config.successSampleRate * 10000).toInt()) return false
        }
        return limiter.shouldLog(key, config.repeatedEventIntervalMs)
    }

    fun isCritical(
        level: WKLoggerUtils.Companion.LogLevel,
        event: String,
        fields: Map<String, Any?>
    ): Boolean {
        if (level.ordinal >= WKLoggerUtils.Companion.LogLevel.WARN.ordinal) return true
        val name = event.lowercase()
        val result = fields["result"]?.toString()?.lowercase()
        return fields["changed"] == true ||
            "state_changed" in name ||
            name.endsWith("_failed") ||
            "timeout" in name ||
            "retry" in name ||
            "error" in name ||
            result != null && result != "success" && result != "start" && result != "send"
    }
}
