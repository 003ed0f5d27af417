/*
 * Pairs a channel member with a pying string that starts empty and may be replaced later through
 * setPying, while the member itself is fixed at construction.
 */
package com.chat.richeditor.entity;

import com.chat.api.entity.channelmember.WKChannelMember;

import org.jetbrains.annotations.NotNull;

/**
 * 群成员
 */
public final class GroupMember {
    @NotNull
    private final WKChannelMember channelMember;
    @NotNull
    private String pying;

    @NotNull
    public final WKChannelMember getChannelMember() {
        return this.channelMember;
    }

    @NotNull
    public final String getPying() {
        return this.pying;
    }

    public final void setPying(@NotNull String pying) {
        this.pying = pying;
    }

    public GroupMember(@NotNull WKChannelMember channelMember) {
        this.channelMember = channelMember;
        // Starts as the empty string so getPying has a non-null value before any setPying call.
        this.pying = "";
    }
}
