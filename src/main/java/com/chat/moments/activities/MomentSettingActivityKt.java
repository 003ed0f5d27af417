/*
 * Converts a boolean to its 1/0 integer form; boolToInt only delegates, so both methods give 1 for
 * true and 0 for false.
 */
package com.chat.moments.activities;

public final class MomentSettingActivityKt {
    public static final int boolToInt(boolean value) {
        return boolToIntStrict(value);
    }

    public static final int boolToIntStrict(boolean value) {
        return value ? 1 : 0;
    }
}
