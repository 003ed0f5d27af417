package com.chat.uikit.group

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.util.UserSpUtils

/**
 * The current user's membership in a WKChannelType.GROUP channel, or null when none is stored.
 */
fun loadGroupPreviewMember(groupNo: String): WKChannelMember? {
    return ChannelMembersDbManager.getInstance().queryMember(groupNo, WKChannelType.GROUP, UserSpUtils.uid)
}
