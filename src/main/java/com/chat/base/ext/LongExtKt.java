package com.chat.base.ext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LongExtKt {

    /**
     * One timestamp shared by every caller in the process.
     */
    private static long lastTime = 0L;

    /**
     * Runs func only if millis have passed since the last run of any caller.
     */
    public static final void intervalControl(long millis, @NotNull Function0<Unit> func) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime >= millis) {
            func.invoke();
            lastTime = currentTime;
        }
    }

    /**
     * Fixed 1000 ms window. The time is never stored here, so the caller must update it.
     */
    public static final void throttle(
        @NotNull Function0<Long> lastTime,
        @NotNull Function0<Unit> block,
        @NotNull Function0<Unit> successHook) {

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime.invoke() >= 1000) {
            // Runs before block.
            successHook.invoke();
            block.invoke();
        }

    }

}
