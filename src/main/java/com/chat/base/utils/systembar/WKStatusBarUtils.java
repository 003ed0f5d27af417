package com.chat.base.utils.systembar;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Status bar look: transparent, drawn over by the content, with dark or light icons.
 */
public class WKStatusBarUtils {
    private WKStatusBarUtils() {
    }

    public static void transparentStatusBar(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Light icons, for dark screens. */
    public static void setDarkMode(Window window) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
    }

    /** Dark icons, for light screens. */
    public static void setLightMode(Window window) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
    }
}
