/*
 * Makes sure the current user's own membership row for a group is in the local database. It
 * fetches just that one member from the server and upserts it when the local row is absent or
 * flagged deleted.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberHelp
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.request.GroupMemberReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun ChatViewModel.updateMemberInfoTask(groupId: String) {
    // Only fetch when the current user is missing or marked deleted in this group
    val member = ChannelMembersDbManager.getInstance().getMember(groupId, 2.toByte(), uid)
    if (member != null && member.isDeleted != 1) {
       return
    }
    // The request names only uid, so the reply covers at most this member and is mapped to local
    // rows before the upsert.
    val members = groupService.fetchChannelMembersSync(groupId, GroupMemberReq(listOf(uid)))
    val convertMembers = ChannelMemberHelp.convertGroupMembers(members)
    ChannelMemberDbKt.instance.insertOrUpdateMembers(convertMembers)
}
