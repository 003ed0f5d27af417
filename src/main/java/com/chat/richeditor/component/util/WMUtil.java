package com.chat.richeditor.component.util;

import android.content.Context;
import android.util.TypedValue;

public final class WMUtil {
    private WMUtil() {
    }

    /**
     * Converts a text size in sp to whole pixels for the given context's display.
     */
    public static int toPx(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
