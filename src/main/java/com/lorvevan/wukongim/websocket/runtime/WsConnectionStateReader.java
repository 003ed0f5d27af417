/*
 * Read-only view of the WebSocket session: its current state, an active connection that may be
 * null, and checks for whether it is connected and whether connect or business packets may be
 * sent.
 */
package com.lorvevan.wukongim.websocket.runtime;

import com.lorvevan.wukongim.websocket.session.WsSessionState;
import com.lorvevan.wukongim.websocket.transport.WsConnection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WsConnectionStateReader {
    @NotNull
    WsSessionState currentConnectionState();

    @Nullable
    WsConnection getActiveConnection();

    boolean isConnected();

    boolean canSendConnectPacket();

    boolean canSendBusinessPacket();
}
