/*
 * Marks conversations in the fragment's list that have a pending reminder and hands each one back
 * to the fragment. Each reminder batch is matched against the current list by message ID. A
 * conversation with no message in memory first has one filled in from the local database by client
 * message number. Only reminders with done equal to 0 and a non-empty message ID are applied.
 */
package com.chat.uikit.fragment.chat.conversationlist

import android.text.TextUtils
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.reminder.WKReminder
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.enity.ConversationMsg
import kotlinx.coroutines.flow.FlowCollector

internal class NewReminderCollector(
    private val fragment: ConversationArchiveFragment
) : FlowCollector<List<WKReminder>> {

    override suspend fun emit(value: List<WKReminder>) {
        handleNewReminders(value)
    }

    private suspend fun handleNewReminders(reminders: List<WKReminder>) {
        WKLoggerUtils.getInstance().d("监听事件 addOnNewReminderListener", "addOnNewReminderListener chat_fragment")
        if (!fragment.isReady()) return
        val currentList = fragment.loadConversationMsgs()
        if (reminders.isNotEmpty() && currentList.isNotEmpty()) {
            data class ConversationEntry(
                val conversation: ConversationMsg,
                val index: Int
            )

            // Maps each conversation's message ID to the conversation and its position in the list
            val messageIdToConversation = currentList.mapIndexedNotNull { index, conversationMsg ->
                val msg = conversationMsg.uiConversationMsg
                /**
                 * A message whose isDeleted is 1 counts as missing, so its conversation gets no
                 * entry.
                 */
                val wkMsg = msg?.getWkMsg()
                    ?: msg?.clientMsgNo?.let {
                        MsgDbManager.getInstance().queryWithClientMsgNo(it, "isSameMsg ChatFragmentKt queryMessage")?.takeIf { it.isDeleted != 1 }
                    }
                if (wkMsg != null) msg?.setMsg(wkMsg)
                /**
                 * toMap keeps the later conversation when two share a message ID.
                 */
                wkMsg?.messageID.takeUnless { it.isNullOrEmpty() }?.let { messageID ->
                    messageID to ConversationEntry(conversationMsg, index)
                }
            }.toMap()

            reminders.forEach { reminder ->
                val messageID = reminder.messageID
                if (reminder.done == 0 && !TextUtils.isEmpty(messageID)) {
                    messageIdToConversation[messageID]?.let { conversationEntry ->
                        conversationEntry.conversation.isResetReminders = true
                        fragment.delegateHandleMsgAt(conversationEntry.index, conversationEntry.conversation)
                    }
                }
            }
        }
    }
}
