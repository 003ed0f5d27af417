/*
 * Reconnects to a host and port, records sent packet types, and takes or releases the connection
 * lock.
 */
package com.lorvevan.wukongim.websocket.runtime;

import org.jetbrains.annotations.NotNull;

public interface WsConnectionWriter {
    void reconnect(@NotNull String host, @NotNull String port);

    void onPacketSent(short packetType);

    boolean tryLockWithTimeout();

    void unlockConnectionLock();
}
