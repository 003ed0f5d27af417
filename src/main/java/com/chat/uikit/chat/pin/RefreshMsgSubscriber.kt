package com.chat.uikit.chat.pin

import com.lorvevan.wukongim.flow.MsgFlowManager

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

class RefreshMsgSubscriber(private val activity: MessagePinActivity) {

    suspend fun run() {

        // Other channels' events are dropped; debounce keeps only the last event once 100 ms pass
        // quietly.
        MsgFlowManager.refreshMsgFlow.filter { event ->
            event.msg.channelID == activity.viewModel.channelId &&
                    event.msg.channelType == activity.viewModel.channelType
        }.debounce(100L).collect { event ->
            activity.updateChatData(event.msg, event.from)
        }

    }

}
