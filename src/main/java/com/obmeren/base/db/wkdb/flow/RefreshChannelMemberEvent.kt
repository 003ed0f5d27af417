package com.obmeren.base.db.wkdb.flow

import com.chat.api.entity.channelmember.WKChannelMember

/**
 * Equality covers every field, so events differing only in isEndFlag or source are unequal.
 */
data class RefreshChannelMemberEvent(
    val member: WKChannelMember,
    val isEndFlag: Boolean,
    val source: String = "",
)
