/*
 * Static helpers that forward each call to the shared VibrationPlayer instance, so callers need no
 * reference to it. Each returns whatever the instance returns, including false when no vibrator is
 * found.
 */
package com.lorvevan.rtc.utils;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

// Extension functions for easier access
public final class VibrationPlayerKt {
    public static final boolean hasVibrator(@NotNull Context context) {
        return VibrationPlayer.INSTANCE.hasVibrator(context);
    }
    
    /**
     * The context is ignored; the flag is global and stays true after a one-shot pattern ends by
     * itself.
     */
    public static final boolean isVibrating(@NotNull Context context) {
        return VibrationPlayer.INSTANCE.isVibrating();
    }
    
    /**
     * Repeats until cancel or release is called.
     */
    public static final boolean playCall(@NotNull Context context) {
        return VibrationPlayer.INSTANCE.playCall(context);
    }
    
    public static final boolean playShort(@NotNull Context context) {
        return VibrationPlayer.INSTANCE.playShort(context);
    }
    
    public static final boolean playLong(@NotNull Context context) {
        return VibrationPlayer.INSTANCE.playLong(context);
    }
    
    public static final boolean playNotification(@NotNull Context context) {
        return VibrationPlayer.INSTANCE.playNotification(context);
    }
    
    public static final boolean playAlert(@NotNull Context context) {
        return VibrationPlayer.INSTANCE.playAlert(context);
    }
    
    /**
     * An empty pattern returns false without vibrating.
     */
    public static final boolean vibratePattern(@NotNull Context context, @NotNull long[] pattern, boolean repeat) {
        return VibrationPlayer.INSTANCE.vibratePattern(context, pattern, repeat);
    }
    
    /**
     * The context is not used here or in release; both act on the cached vibrator only.
     */
    public static final void cancel(@NotNull Context context) {
        VibrationPlayer.INSTANCE.cancel();
    }
    
    public static final void release(@NotNull Context context) {
        VibrationPlayer.INSTANCE.release();
    }
}
