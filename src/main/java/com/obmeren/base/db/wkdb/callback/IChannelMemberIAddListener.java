/*
 * Callback notified with the list of channel members that were added.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.channelmember.WKChannelMember;

import java.util.List;

/**
 * 添加频道成员
 */
public interface IChannelMemberIAddListener {
    void onMembersAdded(List<WKChannelMember> list);
}
