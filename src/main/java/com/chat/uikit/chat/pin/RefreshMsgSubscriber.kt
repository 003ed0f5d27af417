package com.chat.uikit.chat.pin

import com.lorvevan.wukongim.flow.MsgFlowManager

import kotlinx.coroutines.flow.filter

class RefreshMsgSubscriber(private val activity: MessagePinActivity) {

    suspend fun run() {

        // Other channels' events are dropped; each event of this channel updates its own row, so
        // a burst of refreshes for different messages updates every one of them.
        MsgFlowManager.refreshMsgFlow.filter { event ->
            event.msg.channelID == activity.viewModel.channelId &&
                    event.msg.channelType == activity.viewModel.channelType
        }.collect { event ->
            activity.updateChatData(event.msg, event.from)
        }

    }

}
