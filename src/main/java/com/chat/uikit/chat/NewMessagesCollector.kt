/*
 * Receives batches of messages from a flow and applies each message to the chat screen's state and
 * list. emit does not process the batch directly; it passes the work to the adapter's
 * runDataUpdateWhenReady. The per-message updates then run in the companion's processNewMessages.
 * Because that method lives in the companion, it can be called without a collector instance.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class NewMessagesCollector(
    private val activity: ChatActivity
): FlowCollector<List<WKMsg>> {
    override suspend fun emit(value: List<WKMsg>) {
        onNewMessages(value)
    }

    private suspend fun onNewMessages(
        messages: List<WKMsg>,
    ) {
        // The adapter's runDataUpdateWhenReady decides when this processing runs, so it may not
        // happen at the moment the batch is emitted.
        activity.adapter.runDataUpdateWhenReady {
            processNewMessages(activity, messages)
        }
    }

    companion object {
        fun processNewMessages(
            activity: ChatActivity,
            messages: List<WKMsg>
        ) {
            // If the activity is finishing or destroyed, the whole batch is dropped.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            // The check for messages already in the adapter, by clientMsgNO, is repeated here at
            // processing time, which may be later than when the batch was filtered.
            val newMessages = messages
                .filter { !activity.adapter.isExist(it.clientMsgNO) }


            newMessages.forEach {
                Timber.tag("收到新消息").d(
                    """
                                        "chatNewMsgFlow"
                                        channelId = ${activity.channelId}
                                        channelType = ${activity.channelType.toInt()}
                                        newMsgListenerKey = ${activity.newMsgListenerKey}
                                        消息类型 = ${it.type}
                                        消息内容 = ${it.content}
                                    """.trimIndent()
                )
                Timber.tag("收到新消息")
                    .d("canloadMore = ${activity.viewModel.canLoadMore()}"+"  + $it")
                activity.updateGroupMemberNumber(it)
                activity.updateUnreadCount(it)

                activity.handleMessageInsertion(it)
                activity.updateMaxMessageSequence(it)
                activity.updateRedDotAndUnreadView()
                activity.handleScrollLogic(it)
            }

        }
    }
}
