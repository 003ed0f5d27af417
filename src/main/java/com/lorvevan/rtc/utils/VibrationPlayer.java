/*
 * Drives the device vibrator with fixed or custom timing patterns, keeping one cached Vibrator and
 * a flag for whether a pattern was started. vibrate is the single path to the hardware: it cancels
 * a running pattern, starts the new one and sets the flag. cancel clears the flag, and release
 * also drops the cached Vibrator, so the next call looks it up again. All state is static and
 * shared by every caller.
 */
package com.lorvevan.rtc.utils;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;

import org.jetbrains.annotations.NotNull;

public final class VibrationPlayer {
    public static final VibrationPlayer INSTANCE = new VibrationPlayer();
    private static Vibrator vibrator;
    /**
     * Set by vibrate and cleared only by cancel or a failed vibrate; a one-shot pattern that ends
     * by itself leaves it true.
     */
    private static boolean isVibrating = false;
    
    // Predefined vibration patterns
    public final static class Patterns {
        /**
         * Patterns use the Vibrator layout: a start delay, then alternating on and off times in
         * milliseconds. Each getter returns the shared array itself, so changing it changes later
         * plays.
         */
        public static final Patterns INSTANCE = new Patterns();
        // Call pattern: vibrate 500ms, pause 1000ms, repeat
        @NotNull
        private static final long[] CALL = new long[]{0, 500, 1000};
        @NotNull
        // Short pattern: vibrate 100ms
        private static final long[] SHORT = new long[]{0, 100};
        @NotNull
        // Long pattern: vibrate 800ms
        private static final long[] LONG = new long[]{0, 800};
        @NotNull
        // Notification pattern: vibrate 200ms, pause 100ms, vibrate 200ms
        private static final long[] NOTIFICATION = new long[]{0, 200, 100, 200};
        @NotNull
        // Alert pattern: vibrate 150ms, pause 100ms, vibrate 150ms, pause 100ms, vibrate 150ms
        private static final long[] ALERT = new long[]{0, 150, 100, 150, 100, 150};

        @NotNull
        public final long[] getALERT() {
            return ALERT;
        }

        @NotNull
        public final long[] getCALL() {
            return CALL;
        }

        @NotNull
        public final long[] getLONG() {
            return LONG;
        }

        @NotNull
        public final long[] getNOTIFICATION() {
            return NOTIFICATION;
        }

        @NotNull
        public final long[] getSHORT() {
            return SHORT;
        }
    }
    
    private VibrationPlayer() {}
    
    /**
     * Get Vibrator instance with caching
     */
    public Vibrator getVibrator(Context context) {
        if (vibrator != null) {
            return vibrator;
        }
        
        try {
            Vibrator v;
            // From API 31, the default vibrator comes from VibratorManager; older versions use the
            // vibrator service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vm = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                v = vm.getDefaultVibrator();
            } else {
                v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            
            vibrator = v;
            return v;
        } catch (Exception e) {
            // On failure, nothing is cached and null is returned, so the next call tries again.
            return null;
        }
    }
    
    /**
     * Check if device has vibrator
     */
    public boolean hasVibrator(@NotNull Context context) {
        Vibrator v = getVibrator(context);
        return v != null && v.hasVibrator();
    }
    
    /**
     * Check if currently vibrating
     */
    public boolean isVibrating() {
        return isVibrating;
    }
    
    /**
     * Vibrate with pattern
     */
    public boolean vibrate(Context context, long[] pattern, boolean repeat) {
        Vibrator v = getVibrator(context);
        if (v == null) {
            return false;
        }
        
        try {
            if (isVibrating) {
                // Stops the pattern this class started before it starts another one.
                v.cancel();
            }
            
            // Repeat index 0 loops back to the start of the pattern after the last entry, while -1
            // plays it once. For CALL, that means 500 ms on and 1000 ms off until cancel.
            v.vibrate(pattern, repeat ? 0 : -1);
            
            isVibrating = true;
            return true;
        } catch (Exception e) {
            isVibrating = false;
            return false;
        }
    }
    
    /**
     * Play call vibration pattern (repeating)
     */
    public boolean playCall(@NotNull Context context) {
        return vibrate(context, Patterns.INSTANCE.getCALL(), true);
    }
    
    /**
     * Play short vibration
     */
    public boolean playShort(@NotNull Context context) {
        return vibrate(context, Patterns.INSTANCE.getSHORT(), false);
    }
    
    /**
     * Play long vibration
     */
    public boolean playLong(@NotNull Context context) {
        return vibrate(context, Patterns.INSTANCE.getLONG(), false);
    }
    
    /**
     * Play notification vibration
     */
    public boolean playNotification(@NotNull Context context) {
        return vibrate(context, Patterns.INSTANCE.getNOTIFICATION(), false);
    }
    
    /**
     * Play alert vibration
     */
    public boolean playAlert(@NotNull Context context) {
        // The alert pattern repeats until cancel is called.
        return vibrate(context, Patterns.INSTANCE.getALERT(), true);
    }
    
    /**
     * Custom vibration pattern
     */
    public boolean vibratePattern(@NotNull Context context, @NotNull long[] pattern, boolean repeat) {
        // An empty pattern is refused before the vibrator is looked up.
        if (pattern.length == 0) {
            return false;
        }
        return vibrate(context, pattern, repeat);
    }
    
    /**
     * Cancel current vibration
     */
    public void cancel() {
        // Acts only when the flag is set, and uses the cached vibrator without a fresh lookup.
        if (isVibrating) {
            try {
                Vibrator v = vibrator;
                if (v != null) {
                    v.cancel();
                }
                isVibrating = false;
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Release vibrator resources
     */
    public void release() {
        cancel();
        // Dropping the cache makes the next call look up the system service again.
        vibrator = null;
    }
}
