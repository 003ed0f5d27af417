/*
 * Casts any object to AccessibilityManager's services state change listener interface type.
 */
package wkim.accessibility2;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityCasts {

    public static AccessibilityManager.AccessibilityServicesStateChangeListener asServicesStateListener(Object listener) {
        // A null passes through unchanged; an object of another type throws ClassCastException.
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) listener;
    }
}
