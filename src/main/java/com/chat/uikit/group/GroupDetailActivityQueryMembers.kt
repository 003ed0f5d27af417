/*
 * Re-sorts members against the current member, then refreshes the shown count in that order.
 */
package com.chat.uikit.group

import com.chat.api.entity.channelmember.WKChannelMember

internal fun GroupDetailActivity.resortMembersAndCount(
    members: List<WKChannelMember>,
    currentMember: WKChannelMember,
) {
    resortData(members, currentMember)
    updateMemberCount()
}
