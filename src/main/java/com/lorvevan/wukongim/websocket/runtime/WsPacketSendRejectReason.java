/*
 * Ways a send is refused: the lock times out, the socket is not ready for connect, authentication
 * is in progress, it is not connected, or the encoding is empty.
 */
package com.lorvevan.wukongim.websocket.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WsPacketSendRejectReason {
    LOCK_TIMEOUT,
    SOCKET_NOT_READY_FOR_CONNECT,
    AUTHENTICATING,
    NOT_CONNECTED,
    ENCODE_EMPTY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WsPacketSendRejectReason> getEntries() {
        return $ENTRIES;
    }
}
