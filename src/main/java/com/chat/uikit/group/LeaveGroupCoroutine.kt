/*
 * Leaves the group through groupService.exitGroup, run by ApiCallExecutors so the outcome comes
 * back as Success or Error. Only a Success whose body status is 200 clears local state: cached
 * messages, synced offset, the delete flag and unread count. It then posts the channel on the
 * wk_exit_chat bus and closes the screen; any other outcome only shows a toast.
 */
package com.chat.uikit.group

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.flow.MsgFlowManager

/**
 * 退出群聊：调用后端退群接口，成功后清理本地群状态及会话，通知 UI 后结束页面。
 * 从 GroupDetailActivity 调用。
 */
suspend fun GroupDetailActivity.leaveGroup() {
    when (val result = ApiCallExecutors.default.execute { groupService.exitGroup(groupNo) }) {
        is ApiResult.Success -> {
            val data = result.data
            if (data.status == 200) {
                MsgFlowManager.clearWithChannel(groupNo, 2)
                groupNo?.let { syncGroupOffset(it) }
                groupNo?.let { channelId ->
                    ChannelRepository.updateDeleteFlag(channelId, 2, 1)
                    ConversationDbManagerKt.instance.clearUnreadAndNotify(channelId, 2)
                    // This second clear passes channel type 1 for the same ID, unlike the type 2
                    // used elsewhere in this method.
                    MsgFlowManager.clearWithChannel(channelId, 1)
                }
                val channelInfo = WKChannel(groupNo, 2)
                LiveEventBus.get<WKChannel>("wk_exit_chat")
                    .post(channelInfo)
                finish()
            } else {
                showToast(data.msg ?: "退出群聊失败")
            }
        }
        is ApiResult.Error -> showToast(result.exception.message ?: "网络异常")
    }
}
