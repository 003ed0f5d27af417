package com.obmeren.base.db.wkdb.flow

import com.chat.api.entity.channelmember.WKChannelMember

/**
 * Members newly added to a channel, with the source that added them.
 */
data class AddChannelMembersEvent(
    val members: List<WKChannelMember>,
    val source: String = "",
)
