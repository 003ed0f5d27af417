/*
 * Removes this screen's rows for the members named in each removal event, matching UID
 * case-insensitively plus channel ID and group type, then refreshes the member count.
 */
package com.chat.uikit.group

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager

/** 监听 channel 成员移除事件，按 memberUID + channelID + GROUP 在适配器中移除并更新人数。 */
suspend fun GroupDetailActivity.collectMemberRemoval() {
    ChannelMemberFlowManager.INSTANCE.removeChannelMembersFlow.collect { event ->
        val list = groupMemberAdapter.data
        for (member in event.memberList) {
            // -1 means no match, so a member that is not shown is skipped; only the first matching
            // row is removed.
            var removeIndex = -1
            for (i in list.indices) {
                val shownMember = list[i]
                if (shownMember.memberUID.equals(member.memberUID, ignoreCase = true) &&
                    shownMember.channelID == member.channelID &&
                    shownMember.channelType == WKChannelType.GROUP
                ) {
                    removeIndex = i
                    break
                }
            }
            if (removeIndex != -1) {
                groupMemberAdapter.removeAt(removeIndex)
            }
        }
        // Runs once per event, even when no row was removed.
        updateMemberCount()
    }
}
