package com.chat.api.net

import okhttp3.Response
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlin.random.Random

/**
 * Retry decision engine for request failures.
 *
 * Responsibilities:
 * - Decide whether a request is safe to retry based on method and headers.
 * - Parse server-provided Retry-After hints and compute backoff delays.
 * - Cap the number of attempts.
 *
 * Safety and security considerations:
 * - Requests carrying X-Safe-Key are treated as unsafe to retry.
 * - Idempotency-Key enables retries for otherwise non-idempotent requests.
 */
class RetryPolicy(
    private val maxAttempts: Int = 2,
    private val maxRetryAfterMillis: Long = 2_000,
    private val baseBackoffMillis: Long = 200,
    private val maxBackoffMillis: Long = 2_000,
    private val random: () -> Double = ::nextRandom
) {

    init {
        require(maxAttempts > 0) { "maxAttempts must be positive" }
        require(maxRetryAfterMillis >= 0) { "maxRetryAfterMillis must not be negative" }
        require(baseBackoffMillis >= 0) { "baseBackoffMillis must not be negative" }
        require(maxBackoffMillis >= baseBackoffMillis) { "maxBackoffMillis must be greater than or equal to baseBackoffMillis" }
    }

    /**
     * Decide if a request is safe to retry.
     *
     * Security/safety:
     * - Requests with X-Safe-Key are never retried.
     */
    fun isSafeToRetry(method: String, headers: Map<String, String>): Boolean {
        if (headers.keys.any { it.equals("X-Safe-Key", ignoreCase = true) }) {
            return false
        }
        if (method in IDEMPOTENT_METHODS) {
            return true
        }
        return headers.keys.any { it.equals("Idempotency-Key", ignoreCase = true) }
    }

    /** Compute the backoff delay for a 1-based attempt counter. */
    fun computeBackoffMillis(attempt: Int): Long {
        if (baseBackoffMillis == 0L) {
            return 0
        }
        val multiplier = 1L shl (attempt - 1).coerceAtLeast(0).coerceAtMost(30)
        val baseDelay = if (baseBackoffMillis > maxBackoffMillis / multiplier) {
            maxBackoffMillis
        } else {
            baseBackoffMillis * multiplier
        }
        val jitter = (baseDelay * random().coerceIn(0.0, 1.0) * 0.2).roundToLong()
        return (baseDelay + jitter).coerceAtMost(maxBackoffMillis)
    }

    /** Check whether more attempts are allowed. */
    fun canRetry(attempt: Int): Boolean = attempt < maxAttempts

    /**
     * Parse Retry-After header delay.
     *
     * Security/safety:
     * - Values are clamped to maxRetryAfterMillis.
     */
    fun parseRetryAfterMillis(response: Response): Long {
        val headerValue = response.header("Retry-After") ?: return 0
        val trimmed = headerValue.trim()
        val seconds = trimmed.toLongOrNull() ?: return 0
        val clamped = seconds.coerceIn(0, maxRetryAfterMillis / 1_000)
        return TimeUnit.SECONDS.toMillis(clamped)
    }

    companion object {
        private val IDEMPOTENT_METHODS = setOf("GET", "HEAD", "OPTIONS", "TRACE")

        private fun nextRandom(): Double {
            return Random.nextDouble()
        }
    }
}
