/*
 * Collects new chat messages as an extension on ChatActivity and appends the ones for the open
 * channel to the list. A message that passes the channel filter is still dropped if it is already
 * shown, if it is a noPersist, syncOnce message with send 0, or if checkAndTransformMsg returns
 * null. Messages that survive are added to the adapter on the main thread.
 */
package com.chat.uikit.chat

import androidx.lifecycle.lifecycleScope
import com.lorvevan.wukongim.flow.MsgFlowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

suspend fun ChatActivity.collectChatNewMsgs() {
    MsgFlowManager.chatNewMsgFlow
        // Only messages of this chat pass, and only while the activity is on top
        .map { event ->
            event.msg.takeIf { msg ->
                msg.channelID == channelId && msg.channelType == channelType && isActivityInTop()
            }
        }
        .filter { msg -> msg != null }
        .collect { nullableMsg ->
            val msg = nullableMsg!!
            // An empty messageID skips the duplicate check, so such a message always goes on.
            if (msg.messageID.isNotEmpty() && checkMsgIsExist(msg.messageID)) {
                return@collect
            }
            // This runs for every non-duplicate before the noPersist check, so messages dropped
            // below still reset the offset.
            chatVM.resetOffsetMsgSeq()

            if (msg.header.noPersist && msg.header.syncOnce && msg.send == 0) {
                return@collect
            }

            val cMsg = checkAndTransformMsg(msg) ?: return@collect

            lifecycleScope.launch(Dispatchers.Main) {
                // The position is read before the add and then compared with the list size after
                // it.
                val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                adapter.data.add(cMsg)
                showNewMsgView(!SharedPreferencesUtil.getInstance().getBoolean("auto_scroll_bottom") && lastVisible + 1 != adapter.data.size)

                // Every added message gets an insert notification here.
                adapter.notifyItemInserted(adapter.data.size - 1)
                if (AppUtils.isAppOnForeground(this@collectChatNewMsgs)) {
                    sendMessageReceipt(cMsg)
                } else {
                    showBottomView(false)
                    setScrollBottom(false)
                    scrollToBottom()
                }
            }
        }
}
