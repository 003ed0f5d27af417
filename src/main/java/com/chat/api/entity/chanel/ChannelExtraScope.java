/*
 * Three-value channel-extra tag, SERVER, LOCAL or UNSPECIFIED; getEntries returns the constants as
 * an immutable Kotlin list.
 */
package com.chat.api.entity.chanel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChannelExtraScope {
    SERVER,
    LOCAL,
    UNSPECIFIED;

    @NotNull
    public static EnumEntries<ChannelExtraScope> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
