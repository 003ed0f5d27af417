/*
 * Supplies only a view type and a layout: setData ignores its arguments and getChatViewItem
 * returns null, so the row shows chat_item_empty_view exactly as inflated, with nothing bound.
 */
package com.chat.uikit.chat.provider

import android.view.View
import android.view.ViewGroup
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.R

/** An empty spacer row (type -12), e.g. below the last message. */
class WKEmptyProvider : WKChatBaseProvider() {

    override fun setData(position: Int, itemView: View, uiChatMsgItemEntity: WKUIChatMsgItemEntity, type: WKChatIteMsgFromType) {}

    override val itemViewType: Int get() = -12

    override val layoutId: Int get() = R.layout.chat_item_empty_view

    override fun getChatViewItem(parent: ViewGroup, from: WKChatIteMsgFromType): View? = null
}
