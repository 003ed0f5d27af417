/*
 * Ways a packet send can fail: the socket is closed, a buffer overflows, or the transport throws
 * an exception. getEntries lists them in declaration order.
 */
package com.lorvevan.wukongim.websocket.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WsPacketSendFailureReason {
    SOCKET_CLOSED,
    BUFFER_OVERFLOW,
    TRANSPORT_EXCEPTION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WsPacketSendFailureReason> getEntries() {
        return $ENTRIES;
    }
}
