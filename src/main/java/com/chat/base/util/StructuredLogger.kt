/*
 * Declares the structured-logging entry point; by default an event is INFO level, in the APP
 * category, with an empty context, no fields and no throwable.
 */
package com.chat.base.util

interface StructuredLogger {
    fun event(
        event: String,
        level: WKLoggerUtils.Companion.LogLevel = WKLoggerUtils.Companion.LogLevel.INFO,
        category: LogCategory = LogCategory.APP,
        context: LogContext = LogContext.Empty,
        fields: Map<String, Any?> = emptyMap(),
        throwable: Throwable? = null
    )
}
