/*
 * Names the states an outgoing message send can be tagged with, in declared order.
 */
package com.lorvevan.wukongim.manager.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum OutgoingSendState {
    PREPARED,
    UPLOADING,
    READY_TO_SEND,
    SENT_WAIT_ACK,
    ACKED,
    FAILED;

    /**
     * Built once from values() at class init, so getEntries returns the same list on every call.
     */
    private static final EnumEntries<OutgoingSendState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<OutgoingSendState> getEntries() {
        return $ENTRIES;
    }
}
