/*
 * Converts a boolean to an int, true to 1 and false to 0; toInt only delegates.
 */
package com.chat.security.ui;

public final class ScreenSaverActivityKt {
    public static final int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static final int toInt(boolean value) {
        return booleanToInt(value);
    }
}
