/*
 * Colour helpers that darken a colour by a given alpha and apply it to a window's status bar.
 */
package com.lorvevan.rtc.utils;

import android.view.Window;

import androidx.annotation.ColorInt;

public class CommonUtils {

    /**
     * 计算混合颜色
     */
    public static @ColorInt
    int blendColor(@ColorInt int color, int alpha) {
        // Zero alpha returns the colour unchanged, including its own alpha byte.
        if (alpha == 0) {
            return color;
        }
        // Each channel is scaled by 1 - alpha/255 and rounded. Example: 0xFF8040 with alpha 51
        // gives f = 0.8, so red 255→204, green 128→102 and blue 64→51, which yields 0xFFCC6633.
        // Alpha 255 gives black, and the result is always fully opaque.
        final float f = 1f - alpha / 255f;
        return 0xff000000 |
                (// red
                        ((int) ((((color >> 16) & 0xff) * f) + 0.5) << 16) |
                                // green
                                ((int) ((((color >> 8) & 0xff) * f) + 0.5) << 8)) |
                // blue
                (int) (((color & 0xff) * f) + 0.5);
    }

    /**
     * 设置statusBar颜色
     */
    public static void setStatusBarColor(Window window, @ColorInt int color, int alpha) {
        window.setStatusBarColor(CommonUtils.blendColor(color, alpha));
    }
}
