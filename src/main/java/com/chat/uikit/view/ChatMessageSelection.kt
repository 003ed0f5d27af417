/*
 * Builds a snapshot of the checked chat items' messages, kept in list order, through
 * fromCheckedMessages. It derives client message numbers and message IDs once at construction as
 * lists parallel by index. An empty selection is allowed and shows up in isEmpty.
 */
package com.chat.uikit.view

import com.chat.api.entity.message.WKMsg
import com.chat.base.msgitem.WKUIChatMsgItemEntity

class ChatMessageSelection private constructor(val messages: List<WKMsg>) {
    val clientMessageNumbers = messages.map { it.clientMsgNO }
    val messageIds = messages.map { it.messageID }
    val isEmpty get() = messages.isEmpty()

    companion object {
        fun fromCheckedMessages(items: List<WKUIChatMsgItemEntity>): ChatMessageSelection {
            return ChatMessageSelection(
                items.filter { it.isChecked }.map { it.wkMsg }
            )
        }
    }
}
