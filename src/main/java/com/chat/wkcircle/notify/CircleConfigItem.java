/*
 * Lists the three circle notification switches, each tied to a fixed lowercase string key that
 * getKey returns, plus an entries view over all constants.
 */
package com.chat.wkcircle.notify;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CircleConfigItem {
    CIRCLE_PUSH("circle_push"),
    CIRCLE_VOICE("circle_voice"),
    CIRCLE_SHOCK("circle_shock");

    /**
     * Built once at class load from values(), so getEntries returns the same list on every call,
     * in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String key;

    CircleConfigItem(@NotNull String key) {
        this.key = key;
    }

    @NotNull
    public static EnumEntries<CircleConfigItem> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getKey() {
        return key;
    }
}
