package com.chat.uikit.group

import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.base.util.UserSpUtils

// channel type 2 is a group channel
internal fun GroupDetailActivity.loadAdminMember() = ChannelMembersDbManager.getInstance()
    .getMember(groupNo, 2, UserSpUtils.getUid())
