/*
 * Casts an object to OnBackInvokedCallback, throwing ClassCastException on mismatch.
 */
package wkim.m;

import android.window.OnBackInvokedCallback;

public final class CallbackCaster {

    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
