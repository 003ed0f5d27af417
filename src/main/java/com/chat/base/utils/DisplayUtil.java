package com.chat.base.utils;

import android.content.Context;

/**
 * dp to px with a given context's density.
 */
public class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
