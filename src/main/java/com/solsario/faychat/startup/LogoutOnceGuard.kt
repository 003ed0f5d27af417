package com.solsario.faychat.startup

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets one logout through until the next login resets it, so parallel 401 replies and exit events
 * end the session only once.
 */
internal class LogoutOnceGuard {
    private val acquired = AtomicBoolean(false)

    /**
     * True for the first caller only; every later caller gets false until reset.
     */
    fun tryAcquire(): Boolean = acquired.compareAndSet(false, true)

    fun reset() {
        acquired.set(false)
    }
}
