/*
 * Chat message provider for item view type 1009 that reuses the base system-line layout. It builds
 * no custom view and fills nothing in setData. The text is put into contentTv in convert, after
 * the base binding.
 */
package com.chat.groupmanage.msgitem

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity

/**
 * The group notice (type 1009) about joining the group awaiting approval, drawn as a centred
 * system line with the notice's text.
 */
class GroupApproveItemProvider : WKChatBaseProvider() {

    override val itemViewType: Int get() = 1009

    override val layoutId: Int get() = com.chat.base.R.layout.chat_system_layout

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? = null

    override fun setData(position: Int, view: View, data: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {}

    override fun convert(holder: BaseViewHolder, item: WKUIChatMsgItemEntity) {
        super.convert(holder, item)
        val msg = item.wkMsg
        // Uses the parsed model's displayContent. If the model or its displayContent is null, it
        // falls back to the raw content, and to empty text when that is null too.
        holder.setText(com.chat.base.R.id.contentTv, msg.baseContentMsgModel?.displayContent ?: msg.content.orEmpty())
    }
}
