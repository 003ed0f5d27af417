/*
 * Fills chat_item_multi_forward from WKMultiForwardContent: a fixed title and up to PREVIEW_LINES
 * lines built from msgList, with senders named from userList.
 */
package com.chat.uikit.chat.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.R
import com.chat.uikit.chat.msgmodel.WKMultiForwardContent

/**
 * A merged forward (type 11): the record's title and the first messages as "sender: text" lines.
 */
class WKMultiForwardProvider : WKChatBaseProvider() {

    override val itemViewType: Int get() = 11

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View {
        return LayoutInflater.from(context).inflate(R.layout.chat_item_multi_forward, parentView, false)
    }

    override fun setData(
        position: Int,
        itemView: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType,
    ) {
        val content = uiChatMsgItemEntity.wkMsg.baseContentMsgModel as? WKMultiForwardContent ?: return
        // The title always comes from the merge_forward string resource, not from the content.
        itemView.findViewById<TextView>(R.id.titleTv).text = context.getString(R.string.merge_forward)
        // If userList holds the same channelID twice, associate keeps the last name.
        val names = content.userList.associate { it.channelID to it.channelName }
        // take returns every message when there are fewer than four, and an empty msgList leaves
        // the text empty. A sender with no or empty name is shown by fromUID, or "" when that is
        // null, and a null displayContent becomes "".
        itemView.findViewById<TextView>(R.id.contentTv).text = content.msgList
            .take(PREVIEW_LINES)
            .joinToString("\n") { msg ->
                val name = names[msg.fromUID].takeUnless { TextUtils.isEmpty(it) } ?: msg.fromUID.orEmpty()
                "$name: ${msg.baseContentMsgModel?.displayContent.orEmpty()}"
            }
    }

    private companion object {
        const val PREVIEW_LINES = 4
    }
}
