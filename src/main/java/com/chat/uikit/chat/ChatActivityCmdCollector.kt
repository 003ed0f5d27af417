/*
 * Routes each command from the command flow by its name to the chat activity or to its
 * pinned-message shared view model, logging every command first. Command names not listed are
 * ignored.
 */
package com.chat.uikit.chat

import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * 命令流收集器
 */
class ChatActivityCmdCollector(
    private val activity: ChatActivity
) : FlowCollector<WKBaseCMDKt> {

    override suspend fun emit(value: WKBaseCMDKt) {
        handleCmd(value)
    }

    suspend fun handleCmd(kt: WKBaseCMDKt) {
        WKLoggerUtils.getInstance().d("监听CMD事件", "收到CMD消息: ${kt.cmd} channelId = ${kt.channel_id} cmd= ${kt.param}")
        // Revoke, delete and deleted commands act on the activity itself. Edit, clear and sync go
        // through pinnedSharedViewModel and are scoped to the current channel.
        when (kt.cmd) {
            "messageRevoke" -> {
                // 删除置顶的消息
                activity.revokePinnedMessage(kt)
                activity.dismissViewingMediaIfRevoked(kt)
            }
            "messageDelete" -> {
                // 删除置顶的消息
                activity.deletePinnedMessages(kt)
            }
            "messageDeleted" -> {
                // 删除置顶的消息
                activity.deletedPinnedMessages(kt)
            }
            "messageEdit" -> {
                activity.pinnedSharedViewModel.editPinnedMessage(kt, activity.channelId, activity.channelType)
            }
            "clearPinnedMessage" -> {
                activity.pinnedSharedViewModel.cmdClearPinnedMessage(kt, activity.channelId)
            }
            "syncPinnedMessage" -> {
                val result = activity.pinnedSharedViewModel.syncPinned(activity.channelId, activity.channelType)
                // The visible pinned anchor is reported again only when syncPinned returns true.
                if (result) activity.reportVisiblePinnedAnchor()
            }
            else -> {}
        }
    }
}
