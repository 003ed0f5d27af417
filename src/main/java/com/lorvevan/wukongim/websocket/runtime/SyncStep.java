/*
 * Four sync stages as constants. getEntries returns them as Kotlin EnumEntries in declaration
 * order, which matches ordinal().
 */
package com.lorvevan.wukongim.websocket.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SyncStep {
    OFFLINE_MESSAGES,
    OFFLINE_CMDS,
    CONVERSATION_EXTRA,
    UI_READY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SyncStep> getEntries() {
        return $ENTRIES;
    }
}
