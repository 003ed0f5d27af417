package com.chat.base.ext

/**
 * The outcome of an API call: Success holds the body, Failure the server's message for a
 * non-200 status, Error a body with no status at all.
 */
sealed class ApiResponse<out T> {
    data class Success<out T>(val data: T) : ApiResponse<T>()

    data class Failure(val message: String) : ApiResponse<Nothing>()

    object Error : ApiResponse<Nothing>()
}
