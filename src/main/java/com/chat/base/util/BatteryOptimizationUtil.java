package com.chat.base.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the system exempts the app from battery optimisation (keeps the connection alive).
 */
public class BatteryOptimizationUtil {
    private BatteryOptimizationUtil() {
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
