/*
 * Shared view helpers built on static state read from the application context. The static
 * initializer sets density and isRTL, and setDensity can overwrite density later. dp and
 * LayoutHelper rely on that factor, getTypeface caches asset fonts by path, and runOnUIThread
 * routes work to the main looper. getPatternColor derives a tint from four colours, and
 * LinkMovementMethodMy wraps link tapping.
 */
package com.chat.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.TextView;

import com.chat.base.base.BaseApp;

import java.util.HashMap;

/**
 * Screen metrics, dp conversion, asset fonts and UI-thread helpers shared by the views.
 */
public class AndroidUtilities {

    /**
     * Starts at 1, so until a real factor is set, dp only rounds values up.
     */
    public static float density = 1;
    public static boolean isRTL = false;

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    static {
        try {
            Context context = BaseApp.getContext();
            density = context.getResources().getDisplayMetrics().density;
            isRTL = context.getResources().getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
        } catch (Exception ignored) {
            // the application is not up yet; setDensity fills the value in at startup
        }
    }

    public static void setDensity(float value) {
        density = value;
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        // Zero maps straight to 0, and other values are rounded up. For example, 13dp at density
        // 1.5 gives ceil(19.5) = 20 px, and -1 gives ceil(-1.5) = -1.
        return (int) Math.ceil(density * value);
    }

    /**
     * The metrics are read on every call instead of being cached like density.
     */
    private static DisplayMetrics metrics() {
        return BaseApp.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static Typeface getTypeface(String assetPath) {
        // The lock guards the HashMap, which is not thread-safe. A font that fails to load is
        // cached as Typeface.DEFAULT, so that asset path is not tried again.
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(BaseApp.getContext().getAssets(), assetPath);
                } catch (Exception e) {
                    typeface = Typeface.DEFAULT;
                }
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // On the main thread with no delay, the runnable runs before this method returns. From
        // another thread it is queued on the main looper. Any non-zero delay always goes through
        // postDelayed, even on the main thread.
        if (delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (delay == 0) {
            uiHandler.post(runnable);
        } else {
            uiHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * The tint of a wallpaper pattern drawn over a four-colour gradient: the colours' average,
     * more saturated, darkened on light backgrounds and lightened on dark ones, half transparent.
     */
    public static int getPatternColor(int color1, int color2, int color3, int color4) {
        // Each channel is averaged with integer division: reds of 255, 0, 0 and 0 give 63.
        int r = (Color.red(color1) + Color.red(color2) + Color.red(color3) + Color.red(color4)) / 4;
        int g = (Color.green(color1) + Color.green(color2) + Color.green(color3) + Color.green(color4)) / 4;
        int b = (Color.blue(color1) + Color.blue(color2) + Color.blue(color3) + Color.blue(color4)) / 4;
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        // Saturation rises for any colour with saturation or with a value strictly between 0 and
        // 1. It gains 0.05 plus a tenth of what is left, capped at 1, so 0.5 becomes 0.6.
        if (hsv[1] > 0.0f || (hsv[2] < 1.0f && hsv[2] > 0.0f)) {
            hsv[1] = Math.min(1.0f, hsv[1] + 0.05f + 0.1f * (1.0f - hsv[1]));
        }
        // Values above 0.5 are scaled to 65%, so 0.8 becomes 0.52. Lower values are mapped to 1 -
        // 0.65v, so 0.2 becomes 0.87.
        if (hsv[2] > 0.5f) {
            hsv[2] = Math.max(0.0f, hsv[2] * 0.65f);
        } else {
            hsv[2] = Math.max(0.0f, Math.min(1.0f, 1.0f - hsv[2] * 0.65f));
        }
        // The mask keeps the RGB bits and sets alpha to 0x66, which is 102 of 255, or 40% opacity.
        return Color.HSVToColor(hsv) & 0x66ffffff;
    }

    /**
     * A link movement method that clears the selection after a tap and swallows the errors some
     * spans throw on touch.
     */
    public static class LinkMovementMethodMy extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            try {
                boolean result = super.onTouchEvent(widget, buffer, event);
                // Clearing the selection on lift or cancel keeps the tapped span from staying
                // highlighted.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Selection.removeSelection(buffer);
                }
                return result;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
