/*
 * Callback notified with the list of channel members that were removed.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.channelmember.WKChannelMember;

import java.util.List;

/**
 * 删除频道成员
 */
public interface IChannelMemberRemove {
    void onMembersRemoved(List<WKChannelMember> list);
}
