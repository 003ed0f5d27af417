/*
 * Mutable holder for a channel id and a one-byte channel type, filled through setters. A fresh
 * instance starts with an empty id and type 1.
 */
package com.chat.customerservice.entity;

import org.jetbrains.annotations.NotNull;

public final class ChatInfo {
    @NotNull
    private String channel_id = "";
    private byte channel_type = (byte) 1;

    @NotNull
    public final String getChannel_id() {
        return this.channel_id;
    }

    public final byte getChannel_type() {
        return this.channel_type;
    }

    public final void setChannel_id(@NotNull String channel_id) {
        this.channel_id = channel_id;
    }

    public final void setChannel_type(byte channel_type) {
        this.channel_type = channel_type;
    }
}
