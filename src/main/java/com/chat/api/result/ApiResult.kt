package com.chat.api.result

/**
 * Outcome of an API call: the body on success, or the ApiException it was turned into.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: ApiException) : ApiResult<Nothing>()

    /** The body on success; the ApiException of a failure is thrown. */
    fun getOrThrow(): T = when (this) {
        is Success -> data
        is Error -> throw exception
    }
}
