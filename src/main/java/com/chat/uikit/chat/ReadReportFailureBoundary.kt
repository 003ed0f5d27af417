package com.chat.uikit.chat

import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Runs a best-effort read-report tick, passing I/O and HTTP failures to [onError] and rethrowing everything else.
 */
suspend fun runReadReportTick(
    block: suspend () -> Unit,
    onError: (Exception) -> Unit,
) {
    // Cancellation is caught first and rethrown, so a cancelled tick still stops its caller and
    // never reaches onError.
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        when (e) {
            is IOException, is HttpException -> onError(e)
            else -> throw e
        }
    }
}
