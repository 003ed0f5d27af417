/*
 * Collects the remove-members flow. When the first removed member belongs to the open chat, it
 * reloads the member list, rechecks the logged-in user's group status, then syncs robot data on a
 * background dispatcher.
 */
package com.chat.uikit.chat

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.chat.uikit.robot.service.RobotSyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 监听删除频道成员流
 */
class RemovedChannelMembersObserver(
    private val activity: ChatActivity
) {
    suspend fun observe() {
        ChannelMemberFlowManager.INSTANCE.getRemoveChannelMembersFlow().collect {
            // An empty removal batch is skipped; only its first member decides the match.
            val member = it.memberList.firstOrNull() ?: return@collect
            if (!TextUtils.isEmpty(member.channelID) && member.channelID == activity.channelId && member.channelType == activity.channelType) {
                activity.viewModel.reloadMembers(
                    activity.channelId,
                    activity.channelType
                )
                activity.checkLoginUserInGroupStatus()
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    RobotSyncCoordinator.syncRobotData(activity.getChatChannelInfo())
                }
            }

        }
    }
}
