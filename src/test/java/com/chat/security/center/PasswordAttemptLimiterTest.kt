/*
 * Drives PasswordAttemptLimiter with an in-memory failure list and a hand-set clock, so the
 * lockout time can be checked exactly.
 */
package com.chat.security.center

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class PasswordAttemptLimiterTest {

    @Test
    fun fifthWrongPasswordLocksUntilWindowPassesFromFirstFailure() {
        var stored = emptyList<Long>()
        var now = 1_000_000L
        val limiter = PasswordAttemptLimiter(load = { stored }, save = { stored = it }, clock = { now })

        // Failures are recorded one second apart, the first at 1_000_000, and they stay one short
        // of the limit.
        repeat(PasswordAttemptLimiter.MAX_FAILURES - 1) {
            limiter.recordFailure()
            now += 1_000L
        }
        limiter.check()
        assertEquals(0L, limiter.retryAt())

        limiter.recordFailure()
        try {
            limiter.check()
            fail("check must throw once the limit is reached")
        } catch (e: SecurityFailure) {
            assertEquals(SecurityError.PasswordLimited, e.reason)
        }
        // The lockout ends WINDOW_MILLIS after the first failure at 1_000_000, not after the last
        // one; at exactly that time check passes again.
        assertEquals(1_000_000L + PasswordAttemptLimiter.WINDOW_MILLIS, limiter.retryAt())

        now = 1_000_000L + PasswordAttemptLimiter.WINDOW_MILLIS
        limiter.check()
    }
}
