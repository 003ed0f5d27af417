/*
 * Maps a channel and an optional member record to one ChatGroupBottomState by checking conditions
 * in a fixed priority order; the first match wins.
 */
package com.chat.uikit.view;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.channelmember.WKChannelMember;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ChatGroupBottomStatePolicy {
    @NotNull
    public static final ChatGroupBottomStatePolicy INSTANCE = new ChatGroupBottomStatePolicy();
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public final ChatGroupBottomState resolveState(@NotNull WKChannel channel, @Nullable WKChannelMember member) {
        // Checked first, so a missing member is reported before any channel flag is read.
        if (member == null) {
            return ChatGroupBottomState.MemberMissing.INSTANCE;
        }
        // A forbidden channel blocks only role 0. Any other role, such as 1, skips this check and
        // moves on to the member's own forbidden time.
        if (channel.forbidden == 1 && member.role == 0) {
            return ChatGroupBottomState.FullStaffForbidden.INSTANCE;
        }
        if (member.forbiddenExpirationTime > 0) {
            return new ChatGroupBottomState.MemberForbidden(member.forbiddenExpirationTime);
        }
        if (!channel.isSuperGroup()) {
            return ChatGroupBottomState.Normal.INSTANCE;
        }
        boolean isAdmin = member.role == 1;
        // Upgrade revert is checked before pro expiry, so a super group with both flags set yields
        // UpgradeRequired.
        if (channel.getUpgradeRevert()) {
            return new ChatGroupBottomState.UpgradeRequired(isAdmin);
        }
        if (channel.getProExpired()) {
            return new ChatGroupBottomState.SubscriptionExpired(isAdmin);
        }
        return ChatGroupBottomState.Normal.INSTANCE;
    }
}
