package com.chat.base.ext

/**
 * The outcome of an API call: Success holds the body, Failure the server's message for a
 * non-200 status, Error a body with no status at all. Error is a kind of Failure, so a `when`
 * over Success and Failure covers it.
 */
sealed class ApiResponse<out T> {
    data class Success<out T>(val data: T) : ApiResponse<T>()

    open class Failure(val message: String) : ApiResponse<Nothing>() {
        override fun equals(other: Any?): Boolean =
            other is Failure && other.javaClass == javaClass && other.message == message

        override fun hashCode(): Int = message.hashCode()

        override fun toString(): String = "Failure(message=$message)"
    }

    object Error : Failure("Unknown error")
}
