/*
 * Uses the base module's system layout and, in convert, sets its contentTv to the default_new_msg
 * string. The message's own content is never read, and setData does nothing.
 */
package com.chat.uikit.chat.provider

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.R

/** The divider (type -1) above the first unread message when a chat opens. */
class WKPromptNewMsgProvider : WKChatBaseProvider() {

    override fun setData(position: Int, itemView: View, uiChatMsgItemEntity: WKUIChatMsgItemEntity, type: WKChatIteMsgFromType) {}

    override fun convert(holder: BaseViewHolder, uiChatMsgItemEntity: WKUIChatMsgItemEntity) {
        super.convert(holder, uiChatMsgItemEntity)
        // The view id and the layout both come from com.chat.base.R, so the id is looked up in the
        // same layout that layoutId inflates.
        holder.setText(com.chat.base.R.id.contentTv, context.getString(R.string.default_new_msg))
    }

    override val itemViewType: Int get() = -1

    override val layoutId: Int get() = com.chat.base.R.layout.chat_system_layout

    override fun getChatViewItem(parent: ViewGroup, from: WKChatIteMsgFromType): View? = null
}
