/*
 * Binds circle member rows for a selectable removal list and supplies a DiffUtil callback for
 * those items. convert sets the banned look, name, prefixed join time, sign badges and check state
 * from each item's fields. It calls setVipState last to render the avatar and color the name. The
 * callback matches rows by uid and compares contents by equality, logging each comparison.
 */
package com.chat.wkcircle.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.base.help.VipStateHelp
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.WKLoggerUtils
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R

class CircleMemberRemoveAdapter :
    BaseQuickAdapter<CircleMemberListModel.CircleMemberItem, BaseViewHolder>(R.layout.item_circle_select_person, null) {

    /**
     * Renders the avatar whichever branch convert took. Destroyed members get plain
     * textPrimaryColor without VIP styling, while a member with status 0 and is_destroy 0 still
     * gets VIP styling.
     */
    private fun setVipState(
        ivAvatar: AvatarView,
        item: CircleMemberListModel.CircleMemberItem,
        holder: BaseViewHolder
    ) {
        ivAvatar.renderAvatar(
            uid = item.uid,
            channelType = 1,
            showOnline = true,
            online = item.online,
            lastOffline = item.last_offline,
            vipState = item.vip,
            isDestroyed = item.status == 0 || item.is_destroy == 1,
        )
        if (item.is_destroy == 1) {
            holder.setTextColorRes(R.id.tvName, R.color.textPrimaryColor)
        } else {
            VipStateHelp.setUserVipView(
                item.vip,
                holder.getView<TextView>(R.id.tvName),
                R.color.textPrimaryColor
            )
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun showChannelSigns(holder: BaseViewHolder, item: CircleMemberListModel.CircleMemberItem) {
        val llSvgLayout = holder.getView<ViewGroup>(R.id.llSvgLayout)
        ChannelSignViews.bindUser(
            group = llSvgLayout,
            uid = item.uid,
            signs = item.sign_list_v2,
            shortNo = item.short_no,
            loadChannel = false,
        )
    }

    override fun convert(holder: BaseViewHolder, item: CircleMemberListModel.CircleMemberItem) {
        val ivAvatar = holder.getView<AvatarView>(R.id.ivAvatar)
        val bannedimg = holder.getView<ImageView>(R.id.bannedimg)


        // A member counts as banned when status is 0 or is_destroy is 1. The avatar goes INVISIBLE
        // rather than GONE, so its space stays.
        if (item.status == 0 || item.is_destroy == 1) {
            bannedimg.setImageResource(R.mipmap.icon_banned)
            ivAvatar.visibility = View.INVISIBLE
            bannedimg.visibility = View.VISIBLE
        } else {
            ivAvatar.visibility = View.VISIBLE
            bannedimg.visibility = View.INVISIBLE
        }

        holder.setText(R.id.tvName, item.name)
        holder.setGone(R.id.ivOnLine, true)
        holder.setGone(R.id.ivOnlineTime, true)
        // The join time is the time_circle_mode string from the uikit module, a colon, then
        // create_at unformatted.
        holder.setText(R.id.ivJoinTime, context.getString(com.chat.uikit.R.string.time_circle_mode) + ":" + item.create_at)
        showChannelSigns(holder, item)
        // ivCheck is hidden when showCheck is false, showAlpha dims the row to 0.5, and checked
        // picks the checked or unchecked background.
        holder.setGone(R.id.ivCheck, !item.showCheck)
        holder.itemView.alpha = if (item.showAlpha) 0.5f else 1f
        holder.setBackgroundResource(
            R.id.ivCheck, if (item.checked)
                R.mipmap.ic_circle_checked
            else R.mipmap.ic_circle_unchecked
        )
        // Runs after setText, so its name color is the last one applied to tvName for this row.
        setVipState(ivAvatar, item, holder)
    }

    class DiffCallback : DiffUtil.ItemCallback<CircleMemberListModel.CircleMemberItem>() {

        override fun areContentsTheSame(
            oldItem: CircleMemberListModel.CircleMemberItem,
            newItem: CircleMemberListModel.CircleMemberItem
        ): Boolean {
            WKLoggerUtils.getInstance().d("DiffCallback areContentsTheSame", "$oldItem == $newItem")
            // Relies on the item type's equals, so a changed field such as checked counts as a
            // content change only if equals covers it.
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: CircleMemberListModel.CircleMemberItem,
            newItem: CircleMemberListModel.CircleMemberItem
        ): Boolean {
            WKLoggerUtils.getInstance().d("DiffCallback areItemsTheSame", "${oldItem.uid}==${newItem.uid}")
            // Items with the same uid are the same row even when other fields differ.
            return oldItem.uid == newItem.uid
        }
    }
}
