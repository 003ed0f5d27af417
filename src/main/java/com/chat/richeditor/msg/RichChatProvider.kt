/*
 * Chat list cell for rich-text messages: getChatViewItem inflates the bubble layout, and setData
 * binds one message to it, rendering the text through toSpannable and choosing the bubble's look
 * from where the message sits among its neighbours.
 */
package com.chat.richeditor.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.global.WKMsgContentType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.richeditor.databinding.ChatChatRichBinding

/**
 * Chat cell of a rich-text message (type 14): the text with its styles in a bubble.
 */
class RichChatProvider : WKChatBaseProvider() {

    override val itemViewType: Int get() = WKMsgContentType.WK_RICH_TEXT

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View {
        return ChatChatRichBinding.inflate(LayoutInflater.from(context), parentView, false).root
    }

    override fun setData(
        position: Int,
        view: View,
        data: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType,
    ) {
        val binding = ChatChatRichBinding.bind(view)
        // When the content is not a RichTextContent the method returns early, leaving the view as
        // it was inflated or last bound.
        val content = data.wkMsg.baseContentMsgModel as? RichTextContent ?: return
        binding.contentTv.text = content.toSpannable()
        // The bubble background type is derived from the previous and next messages as well as
        // this one.
        binding.contentTvLayout.setAll(
            getMsgBgType(data.previousMsg, data.wkMsg, data.nextMsg),
            fromType,
            itemViewType,
        )
        addLongClick(binding.contentTvLayout, data.wkMsg)
    }
}
