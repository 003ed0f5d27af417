package com.chat.base.utils.singleclick;

import android.view.View;

/**
 * Click handling that drops repeated taps: a second tap on the same view within
 * {@link #CLICK_INTERVAL_MILLIS} does nothing.
 */
public class SingleClickUtil {
    public static final long CLICK_INTERVAL_MILLIS = 500L;
    private static final int TAG_LAST_CLICK = 0x7f0b_f001;

    private SingleClickUtil() {
    }

    /** Sets a click listener on the view that ignores fast repeated taps. */
    public static void onSingleClick(View view, View.OnClickListener listener) {
        if (view == null) return;
        view.setOnClickListener(v -> determineTriggerSingleClick(v, listener));
    }

    /** Runs the listener for this tap unless the view was tapped within the interval. */
    public static void determineTriggerSingleClick(View view, View.OnClickListener listener) {
        if (view == null || listener == null) return;
        long now = System.currentTimeMillis();
        Object last = view.getTag(TAG_LAST_CLICK);
        if (last instanceof Long && now - (Long) last < CLICK_INTERVAL_MILLIS) {
            return;
        }
        view.setTag(TAG_LAST_CLICK, now);
        listener.onClick(view);
    }
}
