/*
 * Carries optional trace, request, scene and channel identifiers; Empty holds every field null.
 */
package com.chat.base.util

data class LogContext(
    val traceId: String? = null,
    val requestId: String? = null,
    val scene: String? = null,
    val channelId: String? = null,
    val channelType: Byte? = null
) {
    companion object {
        val Empty = LogContext()
    }
}
