/*
 * Writes the display cutout mode integer straight into the passed WindowManager.LayoutParams,
 * changing the caller's object in place.
 */
package wkim.view;

import android.view.WindowManager;

public final class DisplayCutoutHelper {

    public static void setLayoutInDisplayCutoutMode(final WindowManager.LayoutParams layoutParams, final int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
