/*
 * Updates the open chat when a clear event arrives. An empty sender id wipes the whole message
 * list and resets its unread indicators, while any other sender id removes only that sender's
 * messages. The pinned banner is cleared in both cases.
 */
package com.chat.uikit.chat

import android.text.TextUtils
import android.view.View
import com.chat.api.entity.message.flowevent.ClearMsgEvent
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CopyOnWriteArrayList

class MessagesClearedCollector(
    private val activity: ChatActivity,
) : FlowCollector<ClearMsgEvent> {

    // region FUNCTION: handleMessagesCleared
    override suspend fun emit(value: ClearMsgEvent) {
        WKLoggerUtils.getInstance().d(
            "ChatMessageClear",
            "event=messages_cleared scope=${if (value.fromUID.isNullOrEmpty()) "channel" else "sender"}"
        )
        // Null and empty sender ids both count as a channel-wide clear, which matches the scope
        // written to the log above.
        if (TextUtils.isEmpty(value.fromUID)) {
            activity.adapter.setNewInstance(CopyOnWriteArrayList())
            activity.wkVBinding.recyclerView.setAdapter(activity.adapter)
            activity.clearReminderAndApprove(value.channelId)
            activity.redDot.set(0)
            activity.showNewMsgLayout(View.GONE)
        } else {
            // removeAll returns true only when at least one item matched, so the list is redrawn
            // only after a removal. Items without a wkMsg are kept, because the sender id is
            // non-empty here.
            if (activity.adapter.data.removeAll { item -> value.isFromClearedSender(item) }) {
                activity.adapter.notifyDataSetChanged()
            }
            WKLoggerUtils.getInstance().d("ChatMessageClear", "event=sender_messages_removed")
        }

        activity.pinnedSharedViewModel.clearPinnedBanner()
    }
    // endregion FUNCTION: handleMessagesCleared

    // region FUNCTION: isFromClearedSender
    private fun ClearMsgEvent.isFromClearedSender(item: WKUIChatMsgItemEntity): Boolean {
        return item.wkMsg?.fromUID == fromUID
    }
    // endregion FUNCTION: isFromClearedSender
}
