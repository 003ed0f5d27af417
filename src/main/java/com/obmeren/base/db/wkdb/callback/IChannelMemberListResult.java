/*
 * Callback that receives a list of channel members as a query result.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.channelmember.WKChannelMember;

import java.util.List;

/**
 * 频道成员返回
 */
public interface IChannelMemberListResult {
    void onResult(List<WKChannelMember> list);
}
