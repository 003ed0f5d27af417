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
 * The local tip (type -10) shown when a sent text contained sensitive words; the tip text is the
 * message content, or the default tip when it has none.
 */
class WKSensitiveWordsProvider : WKChatBaseProvider() {

    override fun setData(position: Int, itemView: View, uiChatMsgItemEntity: WKUIChatMsgItemEntity, type: WKChatIteMsgFromType) {}

    override fun convert(holder: BaseViewHolder, uiChatMsgItemEntity: WKUIChatMsgItemEntity) {
        super.convert(holder, uiChatMsgItemEntity)
        val content = uiChatMsgItemEntity.wkMsg.content
        holder.setText(
            R.id.contentTv,
            if (TextUtils.isEmpty(content)) context.getString(R.string.contain_prohibit_word) else content
        )
    }

    override val itemViewType: Int get() = -10

    override val layoutId: Int get() = R.layout.chat_item_sensitive_words_layout

    override fun getChatViewItem(parent: ViewGroup, from: WKChatIteMsgFromType): View? = null
}
