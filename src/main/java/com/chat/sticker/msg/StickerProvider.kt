/*
 * Renders message type 12 with a StickerView playing the content's url and placeholder, and
 * attaches the base provider's long-click to it; resetCellListener attaches it again after the
 * cell's listeners are reset.
 */
package com.chat.sticker.msg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chat.api.entity.message.content.StickerContent
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.utils.AndroidUtilities
import com.chat.sticker.R
import com.chat.sticker.WKStickerApplication
import com.chat.sticker.ui.components.StickerView

/**
 * Binds animated ("lim") sticker messages, type 12: the sticker plays once at 160 dp; a tap plays
 * it again.
 */
class StickerProvider(private val application: WKStickerApplication) : WKChatBaseProvider() {

    override val itemViewType: Int get() = 12

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? =
        LayoutInflater.from(context).inflate(R.layout.item_chat_vector_sticker_layout, parentView, false)

    override fun setData(position: Int, view: View, data: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
        // Content of any other class leaves the view unchanged.
        val content = data.wkMsg.baseContentMsgModel as? StickerContent ?: return
        val stickerView = view.findViewById<StickerView>(R.id.stickerView)!!
        stickerView.showSticker(content.url, content.placeholder, AndroidUtilities.dp(160f), false)
        // Set again on each bind, so a recycled view replaces the listener of the row it showed
        // before.
        stickerView.setOnClickListener { stickerView.handleClick() }
        addLongClick(stickerView, data.wkMsg)
    }

    override fun resetCellListener(position: Int, view: View, item: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
        super.resetCellListener(position, view, item, fromType)
        addLongClick(view.findViewById<View>(R.id.stickerView)!!, item.wkMsg)
    }

}
