/*
 * Fills the whole row in convert from chat_item_blacklist_layout; setData does nothing and
 * getChatViewItem returns null, so no message content view is built for this type.
 */
package com.chat.uikit.chat.provider

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.R

/**
 * The tip (type 1086) that a message was refused because the receiver blacklisted the sender.
 */
class WKBlacklistProvider : WKChatBaseProvider() {

    override fun setData(position: Int, itemView: View, uiChatMsgItemEntity: WKUIChatMsgItemEntity, type: WKChatIteMsgFromType) {}

    override fun convert(holder: BaseViewHolder, uiChatMsgItemEntity: WKUIChatMsgItemEntity) {
        super.convert(holder, uiChatMsgItemEntity)
        val content = uiChatMsgItemEntity.wkMsg.content
        // Content from the message wins. The local blacklisthint string is used only when the
        // content is null or empty, since TextUtils.isEmpty treats both cases as empty.
        holder.setText(
            R.id.contentTv,
            if (TextUtils.isEmpty(content)) context.getString(R.string.blacklisthint) else content
        )
    }

    override val itemViewType: Int get() = 1086

    override val layoutId: Int get() = R.layout.chat_item_blacklist_layout

    override fun getChatViewItem(parent: ViewGroup, from: WKChatIteMsgFromType): View? = null
}
