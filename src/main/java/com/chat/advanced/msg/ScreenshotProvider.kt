/*
 * Shows a screenshot notice as a system-style line in the chat list, using the shared system
 * layout under view type 1014. convert chooses the text. If the current user sent the message, it
 * uses a fixed string. Otherwise it formats a string with the sender's name, looked up first in
 * the channel store, then in this chat's member records, and left empty if neither has it. A
 * background span then covers the whole text.
 */
package com.chat.advanced.msg

import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.advanced.R
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.ui.components.SystemMsgBackgroundColorSpan
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.AndroidUtilities

class ScreenshotProvider : WKChatBaseProvider() {
    override val itemViewType: Int
        get() = 1014

    override fun getChatViewItem(
        group: ViewGroup,
        type: WKChatIteMsgFromType
    ): View? {
        // It returns null because all binding happens in convert on the layoutId view.
        return null
    }

    override val layoutId: Int
        get() = com.chat.base.R.layout.chat_system_layout

    /**
     * This is left empty because convert does the binding.
     */
    override fun setData(
        position: Int,
        view: View,
        entity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType
    ) {
    }

    override fun convert(
        helper: BaseViewHolder,
        entity: WKUIChatMsgItemEntity
    ) {
        super.convert(helper, entity)
        val msgContent: String
        if (entity.wkMsg.fromUID == UserSpUtils.getUid()) {
            helper.setText(R.id.contentTv, R.string.screenshort_inchat_my)
            msgContent = context.getString(R.string.screenshort_inchat_my)
        } else {
            //别人截屏
            var wkChannel: WKChannel? = ChannelRepository.getChannel(entity.wkMsg.fromUID, 1)
            // When the sender has no stored personal channel, a blank WKChannel is filled from the
            // member record for this chat, so a member name or remark still appears.
            if (wkChannel == null) {
                wkChannel = WKChannel()
                val wkChannelMember = ChannelMembersDbManager.getInstance().getMember(entity.wkMsg.channelID, entity.wkMsg.channelType, entity.wkMsg.fromUID)
                if (wkChannelMember != null) {
                    wkChannel.channelName = wkChannelMember.memberName
                    wkChannel.channelRemark = wkChannelMember.memberRemark
                } else {
                    wkChannel.channelName = ""
                    wkChannel.channelRemark = ""
                }
            }
            // The remark wins over the name. With an empty remark and the name set, the name is
            // used. If both are empty, the placeholder gets an empty string.
            msgContent = String.format(
                context.getString(R.string.screenshot_inchat1),
                if (TextUtils.isEmpty(wkChannel.channelRemark)) wkChannel.channelName else wkChannel.channelRemark
            )
        }
        val contentTv = helper.getView<TextView>(R.id.contentTv)
        contentTv.setShadowLayer(AndroidUtilities.dp(10f).toFloat(), 0f, 0f, 0)
        val spannable = SpannableString(msgContent)
        // The span runs from index 0 to msgContent.length. It gets colorSystemBg and two sizes
        // converted with AndroidUtilities.dp.
        spannable.setSpan(
            SystemMsgBackgroundColorSpan(
                ContextCompat.getColor(context, com.chat.base.R.color.colorSystemBg),
                AndroidUtilities.dp(5f),
                AndroidUtilities.dp(10f)
            ), 0, msgContent.length, 0
        )
        contentTv.text = spannable
    }
}
