// Stand-in for Jenly's logx (com.github.jenly1314:logx), which no registry serves and which
// camera-scan and zxing-lite call at run time: writes their log lines to android.util.Log.
package com.king.logx;

import android.util.Log;

public final class LogX {
    private static final String TAG = "LogX";

    private LogX() {}

    private static String format(String message, Object... args) {
        if (message == null) return "";
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void v(String message, Object... args) { Log.v(TAG, format(message, args)); }

    public static void d(String message, Object... args) { Log.d(TAG, format(message, args)); }

    public static void i(String message, Object... args) { Log.i(TAG, format(message, args)); }

    public static void w(String message, Object... args) { Log.w(TAG, format(message, args)); }

    public static void w(Throwable t) { Log.w(TAG, t); }

    public static void e(String message, Object... args) { Log.e(TAG, format(message, args)); }

    public static void e(Throwable t) { Log.e(TAG, "", t); }

    public static void e(Throwable t, String message, Object... args) { Log.e(TAG, format(message, args), t); }
}
