/*
 * Collects the add-members flow and acts only when the added batch belongs to the open chat;
 * observe suspends until its coroutine is cancelled. A match reloads the member list through the
 * view model, syncs robot data on a background dispatcher, and rechecks the logged-in user's group
 * status.
 */
package com.chat.uikit.chat

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.chat.uikit.robot.service.RobotSyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 监听添加频道成员流
 * 处理新成员加入时，刷新成员列表并同步机器人数据
 */
class AddedChannelMembersObserver(
    private val activity: ChatActivity
) {
    suspend fun observe() {
        ChannelMemberFlowManager.INSTANCE.getAddChannelMembersFlow().collect {
            // Only the first member of a batch decides the match; an empty batch is skipped.
            val member = it.members.firstOrNull() ?: return@collect
            if (!TextUtils.isEmpty(member.channelID) && member.channelID == activity.channelId && member.channelType == activity.channelType) {
                activity.viewModel.reloadMembers(
                    activity.channelId,
                    activity.channelType
                )
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    RobotSyncCoordinator.syncRobotData(activity.getChatChannelInfo())
                }
                activity.checkLoginUserInGroupStatus()
            }

        }
    }
}
