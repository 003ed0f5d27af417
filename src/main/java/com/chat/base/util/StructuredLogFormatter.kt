/*
 * Builds one log line of space-separated key=value pairs, with the context keys first and the
 * caller's fields after them; null values are left out and newlines become spaces.
 */
package com.chat.base.util

object StructuredLogFormatter {
    fun format(
        event: String,
        context: LogContext,
        fields: Map<String, Any?>
    ): String {
        val values = linkedMapOf<String, Any?>(
            "event" to event,
            "traceId" to context.traceId,
            "requestId" to context.requestId,
            "scene" to context.scene,
            "channelId" to context.channelId,
            "channelType" to context.channelType
        )
        // A field with the same name as a context key replaces that value but keeps the context
        // key's earlier position in the linked map.
        fields.forEach { (key, value) ->
            values[key] = value
        }
        return values.entries
            .filter { (_, value) -> value != null }
            .joinToString(" ") { (key, value) ->
                "$key=${value.toString().replace('\n', ' ')}"
            }
    }
}
