package com.chat.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard for a screen or for one input view.
 */
public class SoftKeyboardUtils {

    private static final SoftKeyboardUtils INSTANCE = new SoftKeyboardUtils();

    private SoftKeyboardUtils() {
    }

    public static SoftKeyboardUtils getInstance() {
        return INSTANCE;
    }

    /** Hides the keyboard shown for the activity's focused view. */
    public void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        hideInput(activity, view);
    }

    /** Hides the keyboard shown for the given view and clears its focus. */
    public void hideInput(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }
}
