/*
 * Seven session phases, from Idle through socket connection and authentication to Connected, then
 * Closing and Disconnected. getEntries keeps declaration order.
 */
package com.lorvevan.wukongim.websocket.session;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WsSessionPhase {
    Idle,
    ConnectingSocket,
    SocketConnected,
    Authenticating,
    Connected,
    Closing,
    Disconnected;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WsSessionPhase> getEntries() {
        return $ENTRIES;
    }
}
