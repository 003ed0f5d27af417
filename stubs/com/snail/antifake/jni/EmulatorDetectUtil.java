// Stand-in for the AntiFake emulator check (com.github.happylishang:AntiFakerAndroidChecker), which
// no registry serves. It checks the build properties the native library checks for the known
// emulator images; the host this runs on reports itself as what it is, so it is not an emulator.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public final class EmulatorDetectUtil {
    private EmulatorDetectUtil() {}

    public static boolean isEmulatorFromAll(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        String manufacturer = lower(Build.MANUFACTURER);
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("vbox")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || manufacturer.contains("genymotion")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || hardware.equals("vbox86")
                || product.startsWith("sdk_")
                || product.contains("emulator")
                || product.contains("simulator");
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(java.util.Locale.ROOT);
    }
}
