package com.obmeren.base.db.wkdb.flow

import com.chat.api.entity.channelmember.WKChannelMember

/**
 * Equality covers every field, so events differing only in isEnd or source are unequal.
 */
data class RefreshChannelMemberEvent(
    val channelMember: WKChannelMember,
    val isEnd: Boolean,
    val source: String = "",
)
