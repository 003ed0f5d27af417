/*
 * Outcome of startOrRestart: Started when no job was active, Restarted when an active job was
 * replaced, and AlreadyRunning when the same generation was active.
 */
package com.lorvevan.wukongim.websocket.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WsHeartbeatStartResult {
    Started,
    Restarted,
    AlreadyRunning;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WsHeartbeatStartResult> getEntries() {
        return $ENTRIES;
    }
}
