package com.chat.api.result

/**
 * The kinds of failure an API call ends in; message is the text shown to the user.
 */
sealed class ApiException(override val message: String, cause: Throwable? = null) : Exception(message, cause) {

    /** A non-2xx HTTP response, or a wrapper whose business code says failure. */
    class HttpError(
        message: String,
        val httpCode: Int,
        val businessCode: Int? = null,
        val requestId: String? = null,
        val rawBody: String? = null
    ) : ApiException(message) {
        fun getErrorMessage(): String = message
    }

    /** The server answered but refused the operation. */
    class BusinessError(message: String) : ApiException(message)

    class NetworkError(message: String) : ApiException(message)

    class TimeoutError(message: String) : ApiException(message)

    /** The body could not be read as the expected JSON. */
    class ParseError(message: String, val originalError: Throwable? = null) : ApiException(message, originalError)

    class Unknown(message: String, cause: Throwable? = null) : ApiException(message, cause)
}
