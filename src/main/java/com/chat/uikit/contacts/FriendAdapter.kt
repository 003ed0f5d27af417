/*
 * Binds each FriendUIEntity to a contact row. The row shows the remark or name, an initial-letter
 * header, an avatar with online status, VIP marking, channel signs, category badges and an online
 * or last-seen label. Both convert overloads route into bindItem, so a payload update redoes the
 * whole row. The header is shown by comparing the holder's adapter position with
 * findSectionPosition, which scans the whole data list on every bind. A long press on the row
 * opens a two-entry popup for editing the remark or opening the chat.
 */
package com.chat.uikit.contacts

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.entity.PopupMenuItem
import com.chat.base.help.VipStateHelp
import com.chat.base.router.ChatViewMenu
import com.chat.base.ui.Theme
import com.chat.base.ui.avatar.AvatarRenderModel
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.LayoutHelper
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.ChannelSignViews
import com.chat.uikit.R
import com.chat.uikit.chat.ChatNavigator
import com.chat.uikit.remark.UpdateRemarkActivity
import com.chat.uikit.remark.UpdateRemarkType
import java.util.Objects

/**
 * 联系人adapter
 */
class FriendAdapter : BaseQuickAdapter<FriendUIEntity, BaseViewHolder> {

    /**
     * The layout must contain every view id that bindItem and bindVipState look up.
     */
    constructor() : super(R.layout.item_friend_layout)

    /**
     * Returns the data index of the first item whose pinyin starts with the letter, ignoring case,
     * or -1 if none does. Every item's pying must be non-empty, because substring(0, 1) throws on
     * an empty string.
     */
    private fun findSectionPosition(letter: String): Int {
        for (i in 0 until data.size) {
            if (letter.equals(data[i].pying.substring(0, 1), true)) {
                return i
            }
        }
        return -1
    }

    public override fun convert(holder: BaseViewHolder, item: FriendUIEntity) {
        bindItem(item, holder)
    }

    /**
     * Calls super first and then does a full bindItem, so no payload is handled on its own.
     */
    public override fun convert(
        helper: BaseViewHolder,
        item: FriendUIEntity,
        payloads: List<Any>
    ) {
        super.convert(helper, item, payloads)
        bindItem(item, helper)

    }

    fun bindItem(item: FriendUIEntity, holder: BaseViewHolder) {
        // Rows without a channel are skipped entirely, so none of the views below are touched.
        val memberInfo = item.channel ?: return
        // The remark wins whenever it is non-empty. Otherwise the channel name is shown.
        holder
            .setText(
                R.id.nameTv,
                if (TextUtils.isEmpty(memberInfo.channelRemark)) memberInfo.channelName else memberInfo.channelRemark
            )
        // Shows the letter only when position - 1 equals that letter's first data index. This
        // assumes adapter positions run one ahead of data indices. For example, if the first "B"
        // item is at data index 3, only the holder at position 4 shows "B".
        val postion = holder.bindingAdapterPosition
        val nextPy = findSectionPosition(item.pying.substring(0, 1))
        holder
            .setText(R.id.pyTv, item.pying.substring(0, 1))
            .setGone(R.id.pyTv, postion - 1 != nextPy)
        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        avatarView.setSize(52f)
        avatarView.renderAvatar(item.channel, showOnlineStatus = true)

        bindVipState(item, holder)

        val categoryLayout = holder.getView<LinearLayout>(R.id.categoryLayout)
        // Holders are recycled, so old badges must be removed here or they would pile up on each
        // rebind.
        categoryLayout.removeAllViews()

        ChannelSignViews.bind(
            holder.getView(R.id.llSvgLayout),
            item.channel
        )

        // Only exact category values add anything. "system" adds an official icon, while
        // "customerService" and "visitor" add a text badge in their own colours. Any other value
        // leaves the layout empty.
        if (!TextUtils.isEmpty(item.channel?.category)) {
            if (item.channel?.category == "system") {
                val assistant = AppCompatImageView(context)
                assistant.layoutParams =
                    LayoutHelper.createLinear(20, 20, Gravity.CENTER, 4, 0, 0, 0)
                assistant.setImageResource(R.mipmap.icon_official)
                categoryLayout.addView(assistant)
            }
            // 客服
            if (item.channel?.category == "customerService") {
                categoryLayout.addView(
                    Theme.getChannelCategoryTV(
                        context,
                        context.getString(R.string.customer_service),
                        Theme.colorAccount,
                        ContextCompat.getColor(context, R.color.white),
                        Theme.colorAccount
                    ), LayoutHelper.createLinear(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER,
                        5,
                        1,
                        0,
                        0
                    )
                )
            }
            // 访客
            if (item.channel?.category == "visitor") {
                categoryLayout.addView(
                    Theme.getChannelCategoryTV(
                        context,
                        context.getString(R.string.visitor),
                        ContextCompat.getColor(context, R.color.transparent),
                        ContextCompat.getColor(context, R.color.colorFFC107),
                        ContextCompat.getColor(context, R.color.colorFFC107)
                    ), LayoutHelper.createLinear(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER,
                        5,
                        1,
                        0,
                        0
                    )
                )
            }
        }

        val offlineTv = holder.getView<TextView>(R.id.offlineTv)
        // The channel was already checked for null at the top of bindItem.
        setOnlineStatus(offlineTv, item.channel!!)

        // The popup list is rebuilt on every bind, so its click handlers capture the item
        // currently bound to this row.
        val popupMenuItemList = ArrayList<PopupMenuItem>()
        popupMenuItemList.add(
            PopupMenuItem(
                Objects.requireNonNull(context.getString(R.string.set_remark)),
                R.mipmap.msg_edit,
                object : PopupMenuItem.IClick {
                    override fun onClick() {
                        // Passes the channel ID and the current remark to the editor, using an
                        // empty string when there is no remark.
                        UpdateRemarkActivity.start(
                            context,
                            UpdateRemarkType.UserRemark(
                                item.channel!!.channelID,
                                if (item.channel == null) "" else item.channel!!.channelRemark.orEmpty()
                            )
                        )
                    }

                })
        )
        popupMenuItemList.add(
            PopupMenuItem(
                Objects.requireNonNull(context.getString(R.string.send_msg)),
                R.mipmap.menu_chats,
                object : PopupMenuItem.IClick {
                    override fun onClick() {
                        // The adapter's context must be a ComponentActivity, or this cast throws
                        // when the entry is tapped.
                        ChatNavigator.getInstance().navigateToChat(
                            ChatViewMenu(
                                context as ComponentActivity,
                                item.channel!!.channelID,
                                item.channel!!.channelType,
                                0,
                                false
                            )
                        )
                    }

                })
        )
        val contentLayout = holder.getView<View>(R.id.contentLayout)
        WKDialogUtils.getInstance().setViewLongClickPopup(contentLayout, popupMenuItemList)
    }

    /**
     * Public so that the VIP marking on nameTv can be refreshed without rebinding the whole row.
     */
    fun bindVipState(item: FriendUIEntity, holder: BaseViewHolder) {
        VipStateHelp.setUserVipView(item.channel, holder.getView<TextView>(R.id.nameTv))
    }
}

/**
 * Picks the label in order. If canShowOnlineStatus is false, there is no label. If online == 1,
 * the label is "online". If lastOffline is non-zero, the label is built from the relative offline
 * time. Otherwise there is no label.
 */
internal fun setOnlineStatus(view: TextView, privatelyFriendMemberInfo: WKChannel) {
    val context = view.context
    val offlineText = if (AvatarRenderModel.canShowOnlineStatus(privatelyFriendMemberInfo)) {
        when {
            privatelyFriendMemberInfo.online == 1 -> context.getString(R.string.online)
            privatelyFriendMemberInfo.lastOffline != 0L -> {
                val timeUtils = WKTimeUtils.getInstance()
                // lastOffline is passed in its raw unit here, but it is multiplied by 1000 for the
                // date fallback, so it is treated as seconds there.
                val onlineResult = timeUtils.getOnlineTime(
                    privatelyFriendMemberInfo.lastOffline, context
                )
                // A relative text equal to str_just gets the online string appended, and any other
                // relative text gets previous_online. A null or empty result falls back to
                // last_seen_time followed by a date-and-minute stamp.
                if (onlineResult != null && onlineResult.isNotEmpty()) {
                    if (onlineResult.equals(context.getString(R.string.str_just))) {
                        onlineResult + context.getString(R.string.online)
                    } else {
                        onlineResult + context.getString(R.string.previous_online)
                    }
                } else {
                    "${context.getString(R.string.last_seen_time)} ${timeUtils.getShowDateAndMinute(privatelyFriendMemberInfo.lastOffline * 1000L)}"
                }
            }
            else -> null
        }
    } else {
        null
    }
    // Both the text and the visibility are reset each time, so a recycled view never keeps a stale
    // label.
    view.text = offlineText.orEmpty()
    view.isVisible = !offlineText.isNullOrEmpty()
}
