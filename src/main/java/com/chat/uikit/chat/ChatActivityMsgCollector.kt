/*
 * Appends each incoming message to the chat list. handleMessage defers the work until the adapter
 * is ready for data updates. appendMessage then records the message for the consult report, adds a
 * time divider if one is needed, and links the new item to the previous last item. It refreshes
 * that neighbouring item and scrolls to the bottom for the user's own messages.
 */
package com.chat.uikit.chat

import com.chat.api.entity.message.WKMsg
import com.chat.base.global.WKMsgSystemType
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.chat.factory.ChatMessageItemFactory
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * 消息流收集器
 */
class ChatActivityMsgCollector(
    private val activity: ChatActivity
) : FlowCollector<WKMsg> {

    override suspend fun emit(value: WKMsg) {
        handleMessage(value)
    }

    suspend fun handleMessage(msg: WKMsg) {
        activity.adapter.runDataUpdateWhenReady {
            appendMessage(activity, msg)
        }
    }

    companion object {
        /**
         * 添加消息到列表
         */
        fun appendMessage(activity: ChatActivity, nextMsg: WKMsg) {
            if (activity.isFinishing || activity.isDestroyed) return
            activity.circleConsultReportTracker.addPendingClientMsgNo(nextMsg.clientMsgNO)
            activity.persistCircleConsultReportState(activity.intent)
            activity.updateMaxMsgOrderSeq(nextMsg)
            // 处理时间分割线
            val msg = activity.addTimeMsg(nextMsg.timestamp)
            // chatPos is the index of the item just before the new one. With 5 items and a typing
            // item at the end, it is 3. On an empty list it clamps to 0.
            var chatPos = activity.adapter.data.size - 1
            // 最后一条是正在输入时，前一条消息在倒数第二的位置
            if (activity.adapter.lastMsgIsTyping()) {
                chatPos = activity.adapter.data.size - 2
            }
            if (chatPos < 0) {
                chatPos = 0
            }

            // 处理接收到的消息
            var tag: WKUIChatMsgItemEntity? = null
            val chatStyle = activity.viewModel.getChatStyle().value!!
            tag = ChatMessageItemFactory.createItemEntity(activity, nextMsg, chatStyle,
                activity.showNickName,
                activity.adapter.isShowChooseItem
            )

            if (activity.adapter.data.isNotEmpty()) {
                // When addTimeMsg returned a time message, that message sits between the old last
                // item and the new one. Both then link to it rather than to each other.
                if (msg == null) {
                    if (chatPos < activity.adapter.data.size) {
                        activity.adapter.data[chatPos].nextMsg = nextMsg
                        tag?.previousMsg = activity.adapter.data[chatPos].wkMsg
                    }
                } else {
                    if (chatPos < activity.adapter.data.size) {
                        activity.adapter.data[chatPos].nextMsg = msg
                        tag?.previousMsg = msg!!
                    }
                }
            }
            Timber.tag("发送信息返回").d("message_added clientSeq=${nextMsg.clientSeq} clientMsgNo=${nextMsg.clientMsgNO} type=${nextMsg.type} adapterSize=${activity.adapter.data.size}")


            activity.adapter.addData(tag!!)
            // The neighbour is refreshed after addData. Normal messages use notifyBackground,
            // while local and system message types use notifyItemChangedSafe.
            if (chatPos < activity.adapter.data.size) {
                val data = activity.adapter.data[chatPos]
                val msgType = data.wkMsg.type
                if (!WKMsgSystemType.isLocalMsg(msgType) && !WKMsgSystemType.isSystemMsg(msgType)) {
                    activity.adapter.notifyBackground(chatPos)
                } else {
                    activity.adapter.notifyItemChangedSafe(chatPos)
                }
            }
            // The scroll is posted to the RecyclerView, so it runs after the current add and
            // notify calls. It happens only when isToEnd is set and the logged-in user sent the
            // message.
            if (activity.isToEnd && nextMsg.fromUID == activity.viewModel.getLoginUid()) {
                activity.logKeyboardFixSnapshot("send-added/before-post", nextMsg)
                activity.wkVBinding.recyclerView.post {
                    scrollToBottom(activity, nextMsg)
                }
            }
            // isToEnd is reset to true after every append, so the user's next own message scrolls
            // to the bottom even if this one did not.
            activity.isToEnd = true
        }

        /**
         * 执行滚动到底部
         */
        fun scrollToBottom(activity: ChatActivity, nextMsg: WKMsg) {
            // On an empty adapter this is -1, and no scrolling happens.
            val canScrollBottom = activity.adapter.itemCount - 1
            if (canScrollBottom >= 0) {
                activity.wkVBinding.recyclerView.scrollToPosition(
                    canScrollBottom
                )
                activity.adjustRecyclerViewForKeyboard("beforeSendRefreshMsgFlow", nextMsg)
            }
        }
    }

}
