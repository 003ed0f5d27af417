/*
 * Holds a list of channel members removed together, with an optional source label.
 */
package com.obmeren.base.db.wkdb.flow

import com.chat.api.entity.channelmember.WKChannelMember

data class RemoveChannelMembersEvent(
    val memberList: List<WKChannelMember>,
    val source: String = "",
)
