package com.chat.api.result

/**
 * A failure reduced to what a screen shows: the message and the codes it may branch on.
 */
data class ApiFailure(
    val message: String,
    val businessCode: Int? = null,
    val httpCode: Int? = null
) {
    /** One log line with the message and whichever codes are known. */
    fun toLogMessage(): String = buildString {
        append("message=").append(message)
        businessCode?.let { append(" businessCode=").append(it) }
        httpCode?.let { append(" httpCode=").append(it) }
    }
}
