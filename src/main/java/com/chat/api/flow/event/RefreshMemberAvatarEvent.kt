/*
 * Event carrying a channel member, its possibly null channel, and a source string.
 */
package com.chat.api.flow.event

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember

data class RefreshMemberAvatarEvent(
    val channel: WKChannel?,
    val channelMember: WKChannelMember,
    val from: String
)
