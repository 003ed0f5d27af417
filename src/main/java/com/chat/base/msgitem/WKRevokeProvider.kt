package com.chat.base.msgitem

import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.message.WKMsg
import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msg.ChatAdapter
import com.chat.base.ui.components.SystemMsgBackgroundColorSpan
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.AndroidUtilities

/**
 * A revoked message (view type -5): shown in the middle as a notice of who recalled it, like a
 * system message. [showRevokeMsg] gives the same notice for the conversation list.
 */
class WKRevokeProvider : WKChatBaseProvider() {

    override val itemViewType: Int
        get() = ChatAdapter.TYPE_REVOKE

    override val layoutId: Int
        get() = R.layout.chat_system_layout

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? = null

    override fun setData(position: Int, view: View, data: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
    }

    override fun convert(holder: BaseViewHolder, item: WKUIChatMsgItemEntity) {
        super.convert(holder, item)
        val contentTv = holder.getView<TextView>(R.id.contentTv)
        val content = showRevokeMsg(item.wkMsg)
        val spannable = SpannableString(content)
        spannable.setSpan(
            SystemMsgBackgroundColorSpan(
                ContextCompat.getColor(context, R.color.colorSystemBg),
                AndroidUtilities.dp(5f),
                AndroidUtilities.dp(10f),
            ),
            0,
            content.length,
            0,
        )
        contentTv.text = spannable
    }

    companion object {
        /** "You recalled a message" for one's own revoke, else with the revoker's name. */
        @JvmStatic
        fun showRevokeMsg(msg: WKMsg): String {
            val context = BaseApp.context
            val revoker = msg.remoteExtra?.revoker?.takeIf { it.isNotEmpty() } ?: msg.fromUID
            if (revoker == UserSpUtils.getUid()) {
                return context.getString(R.string.str_revoke_self)
            }
            // The sender's shown name when the sender recalled it; an admin's recall names no one.
            val name = if (revoker == msg.fromUID) {
                listOf(
                    msg.memberOfFrom?.memberRemark,
                    msg.from?.channelRemark,
                    msg.memberOfFrom?.memberName,
                    msg.from?.channelName,
                ).firstOrNull { !it.isNullOrEmpty() }
            } else {
                null
            } ?: context.getString(R.string.str_revoke_someone)
            return context.getString(R.string.str_revoke_other, name)
        }
    }
}
