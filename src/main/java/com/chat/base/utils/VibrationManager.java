/*
 * Plays a one-shot vibration of the given length.
 */
package com.chat.base.utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * A short haptic tick (drag feedback and the like).
 */
public class VibrationManager {
    private VibrationManager() {
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Returns without effect when the service is missing or the device has no vibrator.
        if (vibrator == null || !vibrator.hasVibrator()) return;
        vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
