/*
 * Immutable value pairing an integer connection status code with a non-null reason. toString adds
 * the readable status name that WKConnectStatus gives for the code.
 */
package com.lorvevan.wukongim.websocket.runtime;

import com.lorvevan.wukongim.message.type.WKConnectStatus;

import org.jetbrains.annotations.NotNull;

public final class ConnectStatusMsg {
    private final int code;

    @NotNull
    private final String reason;

    public ConnectStatusMsg(int code, @NotNull String reason) {
        this.code = code;
        this.reason = reason;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getReason() {
        return this.reason;
    }

    @NotNull
    public String toString() {
        // The output reads ConnectStatusMsg(code=…, <label> = <status name>, reason='…'), with the
        // reason in single quotes.
        return "ConnectStatusMsg(code=" + this.code + ", 状态 = " + WKConnectStatus.getConnectStatusString(this.code) + ", " + "reason='" + this.reason + "')";
    }
}
