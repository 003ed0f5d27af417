/*
 * Collects member refresh events and applies them to the open chat. When the channel type is 1,
 * the record whose UID equals the chat's channelId can update the header signs, and the chat's own
 * record sets the title. Otherwise, a main-thread coroutine copies the new name, remark, avatar
 * and extras onto each message's sender member and notifies that item with a per-member sequence
 * number. An end-flagged event for this chat also rechecks the logged-in user's group status.
 */
package com.chat.uikit.chat

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberHelp
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelExtras
import com.chat.base.util.createCoroutineExceptionHandler
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 监听频道成员刷新流
 * 处理成员信息的更新（群聊成员/单聊对方），并同步刷新消息列表中对应的头像和名称
 */
class ChannelMemberRefreshObserver(
    private val activity: ChatActivity
) {
    suspend fun observe() {
        ChannelMemberFlowManager.INSTANCE.getRefreshChannelMemberFlow().collect { refreshChannelMember ->
            val member = refreshChannelMember.member
            // 1: 单聊
            if (activity.channelType == 1.toByte() && member.memberUID == activity.channelId) {
                val extras = ChannelExtras.fromLegacy(member.extraMap)
                // Signs are replaced only when the key is present; otherwise the current header
                // signs stay.
                if (extras.contains(ChannelExtraKeys.signListV2)) {
                    activity.headerSignList = extras.get(ChannelExtraKeys.signListV2).toList()
                    activity.renderHeaderSigns()
                }
            }
            if (TextUtils.isEmpty(member.channelID)) return@collect
            if (member.channelID == activity.channelId && member.channelType == activity.channelType) {
                if (member.channelType == 1.toByte()) {
                    // An empty remark counts as none, so a remark of "" shows memberName.
                    val remark = member.memberRemark?.takeIf { it.isNotEmpty() }
                    val displayName = remark ?: member.memberName
                    activity.wkVBinding.topLayout.titleCenterTv.text = displayName
                } else {
                    // The group path scans the adapter on the main thread, where the adapter list
                    // is also changed.
                    activity.lifecycleScope.launch(Dispatchers.Main + createCoroutineExceptionHandler()) {
                        // 每个成员的刷新序号，用于区分先后发起的刷新
                        val trackKey = "${member.channelID}|${member.memberUID}"
                        // The counter starts at zero on the first refresh for a channel|UID key
                        // and stays in the activity's map, so later refreshes for one member get
                        // 1, 2, 3 across events.
                        val trackCounter = activity.groupMemberRefreshSeqMap.getOrPut(trackKey) { AtomicInteger(0) }
                        val refreshSeq = trackCounter.incrementAndGet()
                        Timber.tag("ItemRefreshFlow").d("member refresh start refreshSeq=$refreshSeq memberUID=${member.memberUID} memberName=${member.memberName} memberRemark=${member.memberRemark} memberAvatar=${member.memberAvatar} memberAvatarCacheKey=${member.memberAvatarCacheKey} isEnd=${refreshChannelMember.isEndFlag}")
                        activity.adapter.data.forEachIndexed { index, wkMsgItemEntity ->
                            val fromMember = wkMsgItemEntity.wkMsg.let { ChannelMemberHelp.getFromMember(it) }
                            // The null check matters when member.memberUID is null: a message with
                            // no sender member would then pass the first test.
                            if (fromMember?.memberUID == member.memberUID && fromMember != null) {
                                fromMember.memberName = member.memberName
                                fromMember.memberRemark = member.memberRemark
                                fromMember.memberAvatar = member.memberAvatar
                                fromMember.memberAvatarCacheKey = member.memberAvatarCacheKey
                                fromMember.extraMap = member.extraMap
                                withContext(Dispatchers.Main) {
                                    notifyMemberInfoChanged(wkMsgItemEntity, refreshSeq, member, index, activity)
                                }
                            }
                        }
                    }
                }
                // This runs right after the group coroutine is launched, not after its adapter
                // scan finishes.
                if (refreshChannelMember.isEndFlag) {
                    activity.checkLoginUserInGroupStatus()
                }
            }
        }
    }
}
