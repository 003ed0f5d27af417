package com.chat.security.center

/**
 * Counts wrong-password failures of the security centre and locks password checks once too many
 * fall inside one window. Failure times are kept through [load]/[save] so the lock outlives the
 * process.
 */
class PasswordAttemptLimiter(
    private val load: () -> List<Long>,
    private val save: (List<Long>) -> Unit,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    companion object {
        /** Wrong passwords allowed inside one window before checks are locked. */
        const val MAX_FAILURES = 5

        /** 10 minutes in milliseconds. */
        const val WINDOW_MILLIS = 10L * 60L * 1000L
    }

    private fun recentFailures(now: Long): List<Long> =
        load().filter { it in (now - WINDOW_MILLIS + 1)..now }.sorted()

    /** Time at which password checks are allowed again, or 0 when they are not locked. */
    fun retryAt(): Long {
        val now = clock()
        val recent = recentFailures(now)
        if (recent.size < MAX_FAILURES) return 0L
        return recent[recent.size - MAX_FAILURES] + WINDOW_MILLIS
    }

    /** Throws [SecurityError.PasswordLimited] while checks are locked. */
    fun check() {
        if (retryAt() > clock()) throw SecurityFailure(SecurityError.PasswordLimited)
    }

    /** Records one wrong password; failures older than the window are dropped. */
    fun recordFailure() {
        val now = clock()
        save(recentFailures(now) + now)
    }
}
