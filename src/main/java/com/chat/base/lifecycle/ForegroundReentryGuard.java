/*
 * Process-wide on/off switch for a foreground re-entry check, read and written through static
 * methods. Suspend and resume simply set the flag, with no nesting count. Two suspends followed by
 * one resume therefore re-enable the check.
 */
package com.chat.base.lifecycle;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class ForegroundReentryGuard {
    @NotNull
    public static final ForegroundReentryGuard INSTANCE = new ForegroundReentryGuard();

    /**
     * Volatile, so a change made on one thread is seen by readers on other threads. The check
     * starts enabled.
     */
    private static volatile boolean foregroundReentryCheckEnabled = true;

    private ForegroundReentryGuard() {
    }

    @JvmStatic
    public static final boolean isForegroundReentryCheckEnabled() {
        return foregroundReentryCheckEnabled;
    }

    @JvmStatic
    public static final void setForegroundReentryCheckEnabled(boolean enabled) {
        foregroundReentryCheckEnabled = enabled;
    }

    @JvmStatic
    public static final void suspendForegroundReentryCheck() {
        setForegroundReentryCheckEnabled(false);
    }

    @JvmStatic
    public static final void resumeForegroundReentryCheck() {
        setForegroundReentryCheckEnabled(true);
    }
}
