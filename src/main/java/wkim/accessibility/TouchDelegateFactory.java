/*
 * Wraps a caller-supplied touch delegate map in a new AccessibilityNodeInfo.TouchDelegateInfo and
 * returns it, passing the map through as given.
 */
package wkim.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

public final class TouchDelegateFactory {

    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(final Map delegates) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(delegates);
    }
}
