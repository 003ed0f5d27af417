/*
 * Casts an object to ScrollCaptureCallback, throwing ClassCastException when the type does not
 * match.
 */
package wkim.scroll;

import android.view.ScrollCaptureCallback;

public final class ScrollCaptureCallbacks {

    public static ScrollCaptureCallback asScrollCaptureCallback(Object callback) {
        return (ScrollCaptureCallback) callback;
    }
}
