/*
 * Marks one message row as needing a member-info refresh and asks the chat adapter to redraw that
 * position. The flag is set first so it is already in place when the adapter rebinds the row. The
 * log line records the refresh sequence, the member's name, remark and avatar fields, and the
 * message id and sender for tracing.
 */
package com.chat.uikit.chat

import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import timber.log.Timber

internal fun notifyMemberInfoChanged(
    entity: WKUIChatMsgItemEntity,
    refreshSeq: Int,
    member: WKChannelMember,
    index: Int,
    activity: ChatActivity,
) {
    entity.isRefreshMemberInfo = true
    // refreshSeq is used only in this log line.
    Timber.tag("ItemRefreshFlow")
        .d(
            "member refresh notifyItemChanged payload=channel_member_info_payload refreshSeq=" +
                refreshSeq +
                " memberUID=" +
                member.memberUID +
                " messageIndex=" +
                index +
                " msgId=" +
                entity.wkMsg.messageID +
                " fromUID=" +
                entity.wkMsg.fromUID +
                " memberName=" +
                member.memberName +
                " memberRemark=" +
                member.memberRemark +
                " memberAvatar=" +
                member.memberAvatar +
                " memberAvatarCacheKey=" +
                member.memberAvatarCacheKey
        )
    activity.adapter.notifyItemChangedSafe(index, entity)
}
