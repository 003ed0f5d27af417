package com.chat.uikit.enity

import com.chat.api.entity.channelmember.WKChannelMember

/**
 * One row of the all-members list: the member with its online state (1 = online) and the
 * formatted last-offline and last-online texts.
 */
class AllGroupMemberEntity(
    var channelMember: WKChannelMember,
    var onLine: Int,
    var lastOfflineTime: String,
    var lastOnlineTime: String,
)
