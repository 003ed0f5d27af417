/*
 * Static shortcuts that pass an error message, with or without a tag, to the WKLoggerUtils
 * singleton.
 */
package com.chat.base.util;

/**
 * Short error logging through WKLoggerUtils.
 */
public class WKLogUtils {
    private WKLogUtils() {
    }

    public static void e(String msg) {
        WKLoggerUtils.getInstance().e(msg);
    }

    public static void e(String tag, String msg) {
        WKLoggerUtils.getInstance().e(tag, msg);
    }
}
