/*
 * Supplies a message-list row with its own view type and layout that binds no message data:
 * setData is empty and getChatViewItem returns null.
 */
package com.chat.uikit.chat.provider

import android.view.View
import android.view.ViewGroup
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.R

/** The spinner row (type -6) shown while older or newer messages load. */
class LoadingProvider : WKChatBaseProvider() {

    override fun setData(position: Int, itemView: View, uiChatMsgItemEntity: WKUIChatMsgItemEntity, type: WKChatIteMsgFromType) {}

    override val itemViewType: Int get() = -6

    override val layoutId: Int get() = R.layout.chat_item_loading

    override fun getChatViewItem(parent: ViewGroup, from: WKChatIteMsgFromType): View? = null
}
