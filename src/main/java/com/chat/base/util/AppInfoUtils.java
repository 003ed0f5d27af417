/*
 * Reads the label the package manager reports for the app's own ApplicationInfo; a null label or
 * any exception during the lookup gives an empty string.
 */
package com.chat.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's label as the system shows it.
 */
public class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
