package com.chat.api.result

/**
 * A failure reduced to what a screen shows: the message and the codes it may branch on.
 */
data class ApiFailure(
    val message: String,
    val businessCode: Int? = null,
    val httpCode: Int? = null
)
