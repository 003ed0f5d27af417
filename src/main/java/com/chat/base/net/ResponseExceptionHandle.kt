package com.chat.base.net

import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a failed request into a status code and a message to show: for an HTTP error the
 * server's own "msg" (and "status") from the error body, for a network failure a network error.
 */
class ResponseExceptionHandle private constructor() {

    class ResponseThrowable(val code: Int, val message: String?)

    fun handleException(throwable: Throwable): ResponseThrowable = when (throwable) {
        is HttpException -> fromHttpError(throwable)
        is SocketTimeoutException -> ResponseThrowable(TIMEOUT_ERROR, throwable.message ?: "timeout")
        is UnknownHostException, is IOException -> ResponseThrowable(NETWORK_ERROR, throwable.message ?: "network error")
        else -> ResponseThrowable(UNKNOWN_ERROR, throwable.message ?: throwable.javaClass.simpleName)
    }

    private fun fromHttpError(e: HttpException): ResponseThrowable {
        val body = try {
            e.response()?.errorBody()?.string()
        } catch (_: Exception) {
            null
        }
        if (!body.isNullOrEmpty()) {
            try {
                val json = JSONObject(body)
                val msg = json.optString("msg")
                val status = json.optInt("status", e.code())
                if (msg.isNotEmpty()) return ResponseThrowable(status, msg)
            } catch (_: Exception) {
                // not a JSON error body
            }
        }
        return ResponseThrowable(e.code(), e.message())
    }

    companion object {
        const val UNKNOWN_ERROR = 1000
        const val NETWORK_ERROR = 1002
        const val TIMEOUT_ERROR = 1006

        private val holder by lazy { ResponseExceptionHandle() }

        @JvmStatic
        fun getInstance(): ResponseExceptionHandle = holder
    }
}
