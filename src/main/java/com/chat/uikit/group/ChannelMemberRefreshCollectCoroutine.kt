/*
 * Keeps this group's shown member list in step with member refresh events. It patches name, remark
 * and avatar in place; an unknown member or a changed role or status instead sets isResetMembers,
 * so queryMembers reloads the list once an event with the end flag arrives.
 */
package com.chat.uikit.group

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager

/** 监听 channel 成员刷新事件，更新或重载成员列表。 */
suspend fun GroupDetailActivity.collectChannelMemberRefresh() {
    ChannelMemberFlowManager.INSTANCE.refreshChannelMemberFlow.collect { event ->
        val member = event.member
        if (member.channelID == groupNo && member.channelType == WKChannelType.GROUP) {
            var isHave = false
            val list = groupMemberAdapter.data
            for (i in list.indices) {
                val shownMember = list[i]
                if (shownMember.memberUID.equals(member.memberUID, ignoreCase = true)) {
                    // A differing role or status is not copied here; it sets isResetMembers so the
                    // whole list is queried again.
                    if (shownMember.role == member.role && shownMember.status == member.status) {
                        shownMember.memberName = member.memberName
                        shownMember.memberRemark = member.memberRemark
                        shownMember.memberAvatar = member.memberAvatar
                        shownMember.memberAvatarCacheKey = member.memberAvatarCacheKey
                        groupMemberAdapter.notifyItemChanged(i)
                    } else {
                        isResetMembers = true
                    }
                    isHave = true
                }
            }
            // If no shown row has this UID, the member is not yet listed, so this also forces a
            // reload.
            if (!isHave) isResetMembers = true
        }
        // 仅在结束标记的事件上且需要重置时重新查询成员
        if (event.isEndFlag && isResetMembers) {
            queryMembers()
        }
    }
}
