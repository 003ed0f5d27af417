/*
 * Repeats a request in place when the policy finds its method and headers safe. Each loop proceeds
 * once; a 429 or 503 response, or a recoverable IOException, leads to another attempt while
 * policy.canRetry(attempt) allows one. The delay comes from a positive Retry-After value, else
 * from the policy's backoff for that attempt. The delay is slept in slices of at most 100 ms so a
 * cancelled call stops waiting quickly.
 */
package com.chat.api.net

import java.io.IOException
import java.io.InterruptedIOException
import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.Response

/**
 * HTTP 网络层重试拦截器
 *
 * - 仅对网络异常和 HTTP 429/503 重试。
 * - 仅策略判定为安全的请求允许自动重试。
 * - 支持 Retry-After 与退避等待。
 */
class RetryInterceptor(
    private val policy: RetryPolicy = RetryPolicy()
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Unsafe requests get a single attempt, and their exceptions propagate unchanged.
        if (!policy.isSafeToRetry(request.method, request.headers.toMap())) {
            return chain.proceed(request)
        }

        var attempt = 1
        while (true) {
            try {
                val response = chain.proceed(request)
                if (!shouldRetry(response, attempt)) {
                    return response
                }

                // A missing or non-positive Retry-After falls back to
                // computeBackoffMillis(attempt).
                val retryDelay = policy.parseRetryAfterMillis(response)
                    ?.takeIf { it > 0L }
                    ?: policy.computeBackoffMillis(attempt)

                // Each discarded response is closed before waiting to free its connection; the
                // response finally returned stays open for the caller.
                response.close()
                // An IOException thrown while waiting here, including a cancel or interrupt, lands
                // in the catch block below.
                waitBeforeRetry(chain, retryDelay)
                attempt += 1
            } catch (ioException: IOException) {
                if (ioException.isCanceledNotTimeout()) {
                    throw ioException
                }

                // attempt counts the tries made so far, and canRetry(attempt) decides whether one
                // more is allowed.
                if (!ioException.isRecoverableNetworkFailure() || !policy.canRetry(attempt)) {
                    throw ioException
                }

                val retryDelay = policy.computeBackoffMillis(attempt)
                waitBeforeRetry(chain, retryDelay)
                attempt += 1
            }

            checkCanceled(chain)
        }
    }

    /**
     * Example: if canRetry(1) is true, a 503 on attempt 1 triggers a retry, while a 500 is
     * returned as is.
     */
    private fun shouldRetry(response: Response, attempt: Int): Boolean {
        if (!policy.canRetry(attempt)) {
            return false
        }

        return when (response.code) {
            HttpURLConnection.HTTP_UNAVAILABLE,
            429 -> true
            else -> false
        }
    }

    /**
     * A 250 ms wait sleeps 100, 100, then 50 ms, checking for cancellation before each slice; an
     * interrupt restores the thread's flag and surfaces as an InterruptedIOException.
     */
    private fun waitBeforeRetry(chain: Interceptor.Chain, millis: Long) {
        var remain = millis
        while (remain > 0L) {
            checkCanceled(chain)
            val sliceMillis = minOf(remain, 100L)
            try {
                Thread.sleep(sliceMillis)
            } catch (interrupted: InterruptedException) {
                Thread.currentThread().interrupt()
                throw InterruptedIOException("retry interrupted")
            }
            remain -= sliceMillis
        }
    }

    private fun checkCanceled(chain: Interceptor.Chain) {
        if (chain.call().isCanceled()) {
            throw IOException("Canceled")
        }
    }
}
