/*
 * Builds FrameLayout and LinearLayout params from dp values. getSize converts each width and
 * height through AndroidUtilities.dp, and the linear variant with margins also sets gravity and
 * converts its four margins to pixels.
 */
package com.chat.base.utils;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Layout params built in code. Sizes and margins are in dp; MATCH_PARENT (-1) and WRAP_CONTENT
 * (-2) pass through unchanged.
 */
public class LayoutHelper {

    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private LayoutHelper() {
    }

    /**
     * Negative sizes skip conversion, so MATCH_PARENT and WRAP_CONTENT stay intact. Other sizes go
     * through dp, so 48 at density 2 gives 96 px.
     */
    private static int getSize(float size) {
        return (int) (size < 0 ? size : AndroidUtilities.dp(size));
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity,
                                                         int leftMargin, int topMargin,
                                                         int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        params.gravity = gravity;
        // Margins use dp directly rather than getSize, so a negative margin is scaled as a length:
        // -4 at density 2 gives -8.
        params.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin),
                AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return params;
    }
}
