/*
 * Collects every batched message refresh and keeps the messages whose channel id and type match
 * the page. It passes that list, even when empty, to the activity with the event's source.
 */
package com.chat.uikit.chat.pin

import com.lorvevan.wukongim.flow.MsgFlowManager

class RefreshMsgsSubscriber(private val activity: MessagePinActivity) {

    suspend fun run() {
        MsgFlowManager.refreshMsgsFlow
            .collect { event ->
                val filteredMsg = event.msgs.filter { msg ->
                    msg.channelID == activity.viewModel.channelId && msg.channelType == activity.viewModel.channelType
                }
                activity.updateChatDataBatch(filteredMsg.toMutableList(), event.from)

            }

    }

}
