/*
 * Casts an object to ViewTranslationCallback; null passes through, while any other mismatched type
 * throws ClassCastException.
 */
package wkim.views;

import android.view.translation.ViewTranslationCallback;

public final class ViewTranslationCaster {
    public static ViewTranslationCallback asViewTranslationCallback(Object x) {
        return (ViewTranslationCallback) x;
    }
}
