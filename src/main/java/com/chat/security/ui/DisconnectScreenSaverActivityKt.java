/*
 * Returns the given boolean unchanged, with no conversion or side effect.
 */
package com.chat.security.ui;

public final class DisconnectScreenSaverActivityKt {
    public static final boolean passBoolean(boolean value) {
        return value;
    }
}
