package com.chat.base.ext;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;

import com.chat.base.util.ColorUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers taking an Activity as their first argument.
 */
public final class ActivityExtKt {

    /**
     * Reads the keyboard as open when the window's visible frame is more than 15% shorter than the
     * root view, e.g. 2000 px screen, 1200 px visible: 800 > 300, so true.
     */
    public static final boolean isKeyboardVisible(@NotNull Activity activity) {
        View rootView = activity.findViewById(android.R.id.content);
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rootView.getRootView().getHeight();
        int keypadHeight = screenHeight - (rect.bottom - rect.top);
        Log.i("isKeyboardVisible", "keyboardHeight: " + keypadHeight);
        return keypadHeight > screenHeight * 0.15;
    }

    /**
     * Sets the navigation bar color and, on API 26 and up, picks dark or light bar icons to
     * contrast with it.
     */
    public static final void setNavigationBarColorAuto(@NotNull Activity activity, @ColorInt int color) {
        boolean isLightColor = ColorUtils.INSTANCE.isColorLight(color);
        activity.getWindow().setNavigationBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = activity.getWindow().getDecorView();
            // Only the light-navigation bit is set or cleared; the other visibility flags are
            // kept.
            int systemUiVisibility = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(
                    isLightColor
                            ? systemUiVisibility |
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            : systemUiVisibility &
                            ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            );
        }
    }

}
