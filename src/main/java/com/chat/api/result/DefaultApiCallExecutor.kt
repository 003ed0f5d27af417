/*
 * Runs a suspending API call and turns its outcome into an ApiResult: a returned value becomes
 * Success, and any ordinary exception is mapped to an ApiException subtype, logged, and returned
 * as Error. Coroutine cancellation is never converted and always propagates to the caller. The
 * mapping in toApiException and the log line in logResult both depend on the exception category,
 * and elapsed time is measured from the start of execute.
 */
package com.chat.api.result

import com.chat.api.Environment
import com.chat.api.net.isCanceledNotTimeout
import com.chat.api.net.isTimeoutFailure
import com.chat.base.util.WKLoggerUtils
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.io.EOFException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import retrofit2.HttpException
import timber.log.Timber

class DefaultApiCallExecutor(
    private val errorParser: ApiErrorParser = ApiErrorParser()
) : ApiCallExecutor {

    override suspend fun <T> execute(block: suspend () -> T): ApiResult<T> {
        val startTime = System.nanoTime()
        return try {
            ApiResult.Success(block())
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            // If the coroutine itself was cancelled while the block failed, this throws
            // CancellationException instead of returning an Error.
            currentCoroutineContext().ensureActive()
            // An IOException for a cancelled (non-timeout) request is handled here, because
            // toApiException would throw CancellationException for it even though the coroutine is
            // still active.
            val exception = if (cause is IOException && cause.isCanceledNotTimeout()) {
                ApiException.NetworkError("网络连接失败")
            } else {
                cause.toApiException()
            }
            logResult(exception, startTime)
            ApiResult.Error(exception)
        }
    }

    /**
     * Branch order matters: SocketTimeoutException, MalformedJsonException, EOFException and
     * UnknownHostException are IOException subclasses, so they must come before the generic
     * IOException branch.
     */
    fun Exception.toApiException(): ApiException {
        return when (this) {
            is CancellationException -> throw this
            is HttpException -> errorParser.parseHttpError(this)
            is SocketTimeoutException -> ApiException.TimeoutError("请求超时，请稍后重试")
            is MalformedJsonException,
            is EOFException -> ApiException.ParseError("数据解析失败", this)
            is UnknownHostException -> ApiException.NetworkError("无法连接到服务器")
            is IOException -> if (isCanceledNotTimeout()) {
                // Callers outside execute see a cancelled request as cancellation, not as an error
                // result.
                throw CancellationException("请求已取消", this)
            } else if (isTimeoutFailure()) {
                ApiException.TimeoutError("请求超时，请稍后重试")
            } else {
                ApiException.NetworkError("网络连接失败")
            }
            is JsonParseException -> ApiException.ParseError("数据解析失败", this)
            else -> ApiException.Unknown(message = message ?: "未知错误", cause = this)
        }
    }

    fun logResult(exception: ApiException, startTime: Long) {
        // Integer division truncates, so 250_700_000 ns logs as cost=250ms.
        val durationMs = (System.nanoTime() - startTime) / 1_000_000
        val category = exception.category()
        // Errors other than HttpError log "-" for the HTTP code and the request id.
        val httpCode = (exception as? ApiException.HttpError)?.httpCode?.toString() ?: "-"
        val requestId = (exception as? ApiException.HttpError)?.requestId ?: "-"
        val parseSuffix = (exception as? ApiException.ParseError)?.let { " ${it.shortLogMessage()}" } ?: ""
        val messageToLog =
            "result=error category=$category httpCode=$httpCode requestId=$requestId cost=${durationMs}ms$parseSuffix"

        // Parse failures are also written to the debug log, except in the Release environment.
        if (exception is ApiException.ParseError && Environment.host != Environment.EnvironmentType.Release) {
            runCatching { Timber.tag("ApiCallExecutor").d(messageToLog) }
        }
        // runCatching keeps a logging failure from replacing the Error result that execute
        // returns.
        runCatching { WKLoggerUtils.getInstance().tag("ApiCallExecutor").w(messageToLog) }
    }

    fun ApiException.category(): String = when (this) {
        is ApiException.HttpError -> "http"
        is ApiException.BusinessError -> "business"
        is ApiException.NetworkError -> "network"
        is ApiException.TimeoutError -> "timeout"
        is ApiException.ParseError -> "parse"
        is ApiException.Unknown -> "unknown"
    }
}
