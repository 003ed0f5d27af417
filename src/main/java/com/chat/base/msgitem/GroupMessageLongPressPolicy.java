/*
 * Decides whether long-press on a group message is blocked for the current member by checking the
 * channel and member in a fixed order, returning at the first match.
 */
package com.chat.base.msgitem;

import com.chat.api.entity.chanel.WKChannel;
import com.chat.api.entity.channelmember.WKChannelMember;

public final class GroupMessageLongPressPolicy {

    private GroupMessageLongPressPolicy() {
    }

    /**
     * A null channel never blocks. Otherwise it blocks when status is 0, when forbidden is 1 and
     * the member is null or has role 0, when a super group is pro-expired or upgrade-reverted, or
     * when the member's forbiddenExpirationTime is above 0.
     */
    public static boolean shouldBlock(WKChannel channel, WKChannelMember currentMember) {
        if (channel == null) {
            return false;
        }
        if (channel.status == 0) {
            return true;
        }
        if (channel.forbidden == 1 && isNormalMember(currentMember)) {
            return true;
        }
        // Boolean.TRUE.equals treats a null flag as false.
        if (Boolean.TRUE.equals(channel.isSuperGroup()) && (Boolean.TRUE.equals(channel.getProExpired()) || Boolean.TRUE.equals(channel.getUpgradeRevert()))) {
            return true;
        }
        return currentMember != null && currentMember.forbiddenExpirationTime > 0;
    }

    private static boolean isNormalMember(WKChannelMember currentMember) {
        return currentMember == null || currentMember.role == 0;
    }
}
