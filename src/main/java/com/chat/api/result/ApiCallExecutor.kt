/*
 * Declares the contract for running suspending calls into ApiResult, and converts throwables into
 * ApiException and ApiFailure values. Conversion passes an ApiException through, hands other
 * Exceptions to SafeApiCallKt, wraps any remaining throwable as Unknown, and rethrows
 * cancellation. formatParseError condenses a parse error's cause into a one-line log string.
 */
package com.chat.api.result

import java.util.concurrent.CancellationException

/**
 * Runs a suspending call and delivers its outcome as an ApiResult.
 */
interface ApiCallExecutor {
    suspend fun <T> execute(block: suspend () -> T): ApiResult<T>
}

fun formatParseError(e: ApiException.ParseError): String {
    val root = e.originalError
    val match = root?.message?.let {
        Regex(" at (?:line (\\d+) column (\\d+) )?path (\\$[A-Za-z0-9_.\\[\\]-]*)").find(it)
    }
    return buildString {
        append("errorClass=").append(root?.javaClass?.simpleName ?: "unknown")
        match?.let { found ->
            if (found.groupValues[1].isNotEmpty()) {
                append(" line=").append(found.groupValues[1])
                    .append(" column=").append(found.groupValues[2])
            }
            append(" jsonPath=").append(found.groupValues[3])
        }
    }
}

fun ApiException.ParseError.shortLogMessage(): String = formatParseError(this)

fun Throwable.toApiException(): ApiException {
    // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops instead of
    // producing a failure value.
    return when (this) {
        is CancellationException -> throw this
        is ApiException -> this
        is Exception -> SafeApiCallKt.toApiException(this)
        else -> ApiException.Unknown(message ?: "未知错误", this)
    }
}

/**
 * Only an HttpError supplies businessCode and httpCode; any other exception leaves both null, and
 * a null message becomes the default text.
 */
fun Throwable.toApiFailure(): ApiFailure {
    val exception = toApiException()
    return ApiFailure(
        message = exception.message ?: "未知错误",
        businessCode = (exception as? ApiException.HttpError)?.businessCode,
        httpCode = (exception as? ApiException.HttpError)?.httpCode
    )
}

/**
 * Returns null when conversion throws a CancellationException, which it does for a cancellation
 * input.
 */
fun Throwable.toApiFailureOrNull(): ApiFailure? {
    return try {
        toApiFailure()
    } catch (e: CancellationException) {
        null
    }
}
