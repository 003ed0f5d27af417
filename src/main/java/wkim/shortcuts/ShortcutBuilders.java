/*
 * Creates a new ShortcutInfo.Builder for the given context and shortcut id.
 */
package wkim.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilders {

    public static ShortcutInfo.Builder newBuilder(Context context, String shortcutId) {
        return new ShortcutInfo.Builder(context, shortcutId);
    }
}
