/*
 * Turns a stream of NewMsgEvent into lists of WKMsg for the open chat. It keeps only messages with
 * the activity's channel ID and type that have a clientMsgNO. Those messages must also be absent
 * from the adapter and be neither disabled nor hidden.
 */
package com.chat.uikit.chat

import android.text.TextUtils
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.flowevent.NewMsgEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewMessagesFlow(
    private val flow: Flow<NewMsgEvent>,
    private val activity: ChatActivity,
): Flow<List<WKMsg>> {
    override suspend fun collect(collector: FlowCollector<List<WKMsg>>) {
        flow.collect { newMsgEvent ->
            val messages = newMsgEvent.msgs
            val collectList = messages
                .filter {
                    it.channelID == activity.channelId
                        && it.channelType == activity.channelType
                        && !TextUtils.isEmpty(it.clientMsgNO)
                        && !activity.adapter.isExist(it.clientMsgNO)
                        && !WKMsg.isMsgDisable(it)
                        && !activity.viewModel.isMessageHidden(it)
                }
            // This runs once per event, so an event whose messages all fail the filter still emits
            // an empty list.
            collector.emit(collectList)
        }
    }
}
