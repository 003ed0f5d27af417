/*
 * Two-value tag, DEFAULT or INT; getEntries returns the constants, built once from values() when
 * the enum loads.
 */
package com.chat.api.entity.chanel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LegacyExtraProjection {
    DEFAULT,
    INT;

    @NotNull
    public static EnumEntries<LegacyExtraProjection> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
