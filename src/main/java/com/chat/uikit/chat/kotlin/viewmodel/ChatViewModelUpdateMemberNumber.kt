/*
 * Refreshes one group member from the server on the IO dispatcher, writes the result to the member
 * table, then emits a refresh event for each returned member except the current user so views can
 * redraw. Two view-model maps keyed by group and member coordinate calls: one drops a call while
 * the same pair is already being fetched, the other numbers requests per pair for log tracing.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberHelp
import com.chat.api.request.GroupMemberReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

fun ChatViewModel.updateMemberNumber(groupId: String, memberUID: String) = viewModelScope.launch(Dispatchers.IO) {
    val requestKey = "$groupId|$memberUID"
    // Drop the call while a request for the same group member is still running
    if (memberRequestInFlightMap.putIfAbsent(requestKey, true) != null) {
        Timber.tag("ItemRefreshFlow").d("ChatViewModel.updateMemberNumber skip duplicated in-flight request groupId=$groupId memberUID=$memberUID")
        return@launch
    }
    // Counters are never removed, so the third request ever made for one pair logs requestSeq=3.
    val requestSeq = memberRequestSeqMap
        .getOrPut(requestKey) { AtomicInteger(0) }
        .incrementAndGet()
    try {
        Timber.tag("ItemRefreshFlow").d("ChatViewModel.updateMemberNumber request groupId=$groupId memberUID=$memberUID requestSeq=$requestSeq")
        val members = groupService.fetchChannelMembersSync(groupId, GroupMemberReq(listOf(memberUID)))
        val convertMembers = ChannelMemberHelp.convertGroupMembers(members)
        Timber.tag("ItemRefreshFlow").d("ChatViewModel.updateMemberNumber response groupId=$groupId memberUID=$memberUID requestSeq=$requestSeq resultSize=${convertMembers.size} members=${convertMembers.joinToString { "${it.memberUID}:${it.memberName}:${it.memberAvatarCacheKey}" }}")
        ChannelMemberDbKt.instance.insertOrUpdateMembers(convertMembers)
        convertMembers.forEach { member ->
            if (member.memberUID != uid) {
                Timber.tag("ItemRefreshFlow").d("ChatViewModel.updateMemberNumber publish member refresh groupId=$groupId requestSeq=$requestSeq memberUID=${member.memberUID} memberName=${member.memberName} memberRemark=${member.memberRemark} memberAvatar=${member.memberAvatar} memberAvatarCacheKey=${member.memberAvatarCacheKey}")
                ChannelMemberFlowManager.emitRefreshChannelMember(member, true, "direct")
            }
        }
    } finally {
        // Runs even when the fetch or insert throws, so later calls for this pair are not blocked
        // forever.
        memberRequestInFlightMap.remove(requestKey)
        Timber.tag("ItemRefreshFlow").d("ChatViewModel.updateMemberNumber finish groupId=$groupId memberUID=$memberUID requestSeq=$requestSeq")
    }
}
