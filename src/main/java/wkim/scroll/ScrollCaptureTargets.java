/*
 * Builds a ScrollCaptureTarget from a view, its scrollable bounds, its position in the window and
 * a capture callback. Each argument is passed straight to the platform constructor in the same
 * order, with no checks or conversion.
 */
package wkim.scroll;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;

public final class ScrollCaptureTargets {

    public static ScrollCaptureTarget createScrollCaptureTarget(
            View view,
            Rect scrollBounds,
            Point positionInWindow,
            ScrollCaptureCallback scrollCaptureCallback
    ) {
        return new ScrollCaptureTarget(view, scrollBounds, positionInWindow, scrollCaptureCallback);
    }
}
