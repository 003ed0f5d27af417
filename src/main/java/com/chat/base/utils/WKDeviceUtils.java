/*
 * Collects device and app facts from Build and from this package's PackageInfo. Both version
 * getters share packageInfo, so a failed lookup gives "" or 0 instead of an exception.
 */
package com.chat.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Device and app version facts sent with login, registration and support requests.
 */
public class WKDeviceUtils {

    private static final WKDeviceUtils INSTANCE = new WKDeviceUtils();

    private WKDeviceUtils() {
    }

    public static WKDeviceUtils getInstance() {
        return INSTANCE;
    }

    /** Manufacturer and model, e.g. "Samsung SM-G991B"; the model alone when it already starts with the maker. */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // The check is case-sensitive. An empty manufacturer always matches, so only the model is
        // returned. Example: "HUAWEI" with "HUAWEI P30" gives "HUAWEI P30", while "Google" with
        // "Pixel 7" gives "Google Pixel 7".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    public String getSystemModel() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The cast keeps only the low 32 bits of the long version code.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    /**
     * Any failure of the lookup is turned into null for the callers' fallbacks.
     */
    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return "";
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
