/*
 * Resolves the channel member who sent a message, caching the looked-up member on the message
 * itself.
 */
package com.obmeren.base.db.wkdb.help;

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager;
import com.chat.api.entity.channelmember.WKChannelMember;
import com.chat.api.entity.message.WKMsg;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 频道成员help
 */
public final class ChannelMemberHelp {


    public static final ChannelMemberHelp INSTANCE = new ChannelMemberHelp();
    private ChannelMemberHelp() {
    }

    @Nullable
    public final WKChannelMember resolveMemberOfFrom(@NotNull WKMsg msg){
        // Looks up only when no member is cached and fromUID is non-empty; otherwise the stored
        // field, possibly null, is returned without a query.
        if (msg.memberOfFrom == null&&msg.fromUID != null&&msg.fromUID.length() != 0) {
            WKChannelMember wkChannelMember= ChannelMembersDbManager.getInstance().getMember(msg.channelID,msg.channelType,msg.fromUID);
            msg.setMemberOfFrom(wkChannelMember);
            return wkChannelMember;
        }
        return msg.memberOfFrom;
    }
}
