/*
 * Terminal collector that hands every WKMsg it receives to the activity's performRemoveMsg,
 * without filtering.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import kotlinx.coroutines.flow.FlowCollector

internal class DeletedMsgCollector(
    private val activity: ChatActivity
) : FlowCollector<WKMsg> {
    override suspend fun emit(value: WKMsg) {
        activity.performRemoveMsg(value)
    }
}
