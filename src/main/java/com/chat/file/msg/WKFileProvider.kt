/*
 * Draws file messages in the chat list from the message's FileContent and routes a tap to
 * ChatFileActivity, keyed by the message's client number.
 */
package com.chat.file.msg

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chat.api.entity.message.content.FileContent
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.global.WKMsgContentType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.utils.StringUtils
import com.chat.file.ChatFileActivity
import com.chat.file.R

/**
 * A file message (type 8) in the chat: the file's name and size in a bubble. A tap opens it in
 * ChatFileActivity; a long press opens the message menu.
 */
class WKFileProvider : WKChatBaseProvider() {

    override val itemViewType: Int get() = WKMsgContentType.WK_FILE

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View {
        return LayoutInflater.from(context).inflate(R.layout.chat_item_file, parentView, false)
    }

    override fun setData(position: Int, view: View, data: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
        // A message whose content is not FileContent keeps the layout as inflated, with no text
        // and no tap or long-press listeners.
        val content = data.wkMsg.baseContentMsgModel as? FileContent ?: return
        view.findViewById<TextView>(R.id.fileNameTv).text = content.name
        // The raw byte size is turned into display text by StringUtils.
        view.findViewById<TextView>(R.id.fileSizeTv).text = StringUtils.sizeFormatNum2String(content.size)
        // Only the client message number is passed on; ChatFileActivity works from that.
        view.setOnClickListener {
            context.startActivity(
                Intent(context, ChatFileActivity::class.java)
                    .putExtra(ChatFileActivity.EXTRA_CLIENT_MSG_NO, data.wkMsg.clientMsgNO),
            )
        }
        // Long-press handling comes from the base provider for this message.
        addLongClick(view, data.wkMsg)
    }
}
