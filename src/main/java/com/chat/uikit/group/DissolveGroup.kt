/*
 * Disbands the group from the detail screen. The request goes through the risk-action gate and
 * ApiCallExecutors. Only a body status of 200 leads to local cleanup of the conversation, channel
 * and messages, event posts and finishing the activity, while any other status or an error just
 * shows a toast.
 */
package com.chat.uikit.group

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.security.RiskActionGate
import com.chat.api.security.RiskActions
import com.chat.uikit.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GroupDetailActivity.dissolveGroup() {
    val result = ApiCallExecutors.default.execute {
        // The gate passes a password into the lambda, which forwards it with the group number to
        // disbandGroup.
        RiskActionGate.runAuthorized(RiskActions.groupDisbandPath(groupNo.orEmpty())) { password ->
            groupService.disbandGroup(groupNo.orEmpty(), password)
        }
    }
    when (result) {
        is ApiResult.Success -> {
            if (result.data.status == 200) {
                // Local cleanup of the group channel (WKChannelType.GROUP)
                groupNo?.let { gNo ->
                    if (ConversationDbManager.getInstance().updateIsDeleted(gNo, WKChannelType.GROUP, 1)) {
                        ConversationFlowManager.pushDeleteConversation(gNo, WKChannelType.GROUP)
                    }
                    ChannelRepository.deleteChannel(gNo, WKChannelType.GROUP)
                    MsgDbManagerKt.instance.softDeleteMessages(gNo, WKChannelType.GROUP)
                    // The dissolve event is posted on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        LiveEventBus.get<String>("群聊解散").post(gNo)
                    }
                }
                // This runs whether or not groupNo is null, unlike the block above.
                MsgFlowManager.clearWithChannel(groupNo, WKChannelType.GROUP)
                groupNo?.let { syncGroupOffset(it) }
                LiveEventBus.get<WKChannel>("wk_exit_chat").post(WKChannel(groupNo, WKChannelType.GROUP))
                finish()
            } else {
                // Falls back to a fixed tip when the server gives no message.
                showToast(result.data.msg ?: getString(R.string.dissolution_failed_tip))
            }
        }
        is ApiResult.Error -> showToast(result.exception.message ?: "")
    }
}
