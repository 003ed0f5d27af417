package com.chat.uikit.chat.factory

import android.content.Intent
import android.text.TextUtils
import com.chat.api.entity.message.WKMsg
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.TextSpanFormatter
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.user.UserDetailActivity

/**
 * Turns a [WKMsg] into the list item the chat adapter shows: the entity with its display text
 * formatted once, its choose state and whether the sender's name is shown.
 */
object ChatMessageItemFactory {

    /**
     * Item of a live chat screen: links in the text open user details or put the keyword into
     * the input.
     */
    fun createItemEntity(
        context: IConversationContext,
        wkMsg: WKMsg,
        chatStyle: Int,
        showNickName: Boolean,
        isShowChooseItem: Boolean,
    ): WKUIChatMsgItemEntity {
        return create(
            context = context,
            wkMsg = wkMsg,
            layoutId = chatStyle,
            isStatic = false,
            isShowChooseItem = isShowChooseItem,
        ).apply {
            this.showNickName = showNickName
        }
    }

    /**
     * A static item (isStatic) has no link actions; layoutId is the chat style the item is drawn
     * in and does not change the entity.
     */
    @Suppress("UNUSED_PARAMETER")
    fun create(
        context: IConversationContext,
        wkMsg: WKMsg,
        layoutId: Int = 0,
        isStatic: Boolean = false,
        isShowChooseItem: Boolean = false,
    ): WKUIChatMsgItemEntity {
        val linkClick = if (isStatic) null else LinkClick(context)
        val entity = WKUIChatMsgItemEntity(wkMsg, linkClick)
        entity.isChoose = isShowChooseItem
        entity.displaySpans = TextSpanFormatter.format(context, wkMsg, linkClick)
        return entity
    }

    private class LinkClick(
        private val context: IConversationContext,
    ) : WKUIChatMsgItemEntity.ILinkClick {
        override fun onShowSearchUser(keyword: String) {
            context.setEditContent(keyword)
        }

        override fun onShowUserDetail(uid: String, groupNo: String) {
            val activity = context.chatActivity
            val intent = Intent(activity, UserDetailActivity::class.java)
            intent.putExtra("uid", uid)
            if (!TextUtils.isEmpty(groupNo)) {
                intent.putExtra("groupID", groupNo)
            }
            activity.startActivity(intent)
        }
    }
}
