/*
 * Binds circle member rows for a selectable list, showing an avatar or banned icon, the name, join
 * time, sign badges and a check mark. BaseQuickAdapter calls convert once per row. It picks the
 * banned or normal look, then hands avatar and name styling to setVipState and badges to
 * showChannelSigns. Selection lives on each item in showCheck, checked and showAlpha, so callers
 * change those fields and refresh the row.
 */
package com.chat.wkcircle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.base.help.VipStateHelp
import com.chat.base.ui.components.AvatarView
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R

class CircleAddManagerAdapter :
    BaseQuickAdapter<CircleMemberListModel.CircleMemberItem, BaseViewHolder>(R.layout.item_circle_select_person, null) {

    /**
     * Renders the avatar even when convert has hidden it, passing the same banned test as
     * isDestroyed. It then applies VIP styling to tvName over textPrimaryColor.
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
        VipStateHelp.setUserVipView(
            item.vip,
            holder.getView<TextView>(R.id.tvName),
            R.color.textPrimaryColor,
        )
    }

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

        // A member counts as banned when status is 0 or is_destroy is 1. INVISIBLE keeps the
        // avatar's layout space, and both branches set both views because holders are recycled.
        if (item.status == 0 || item.is_destroy == 1) {
            bannedimg.setImageResource(R.mipmap.icon_banned)
            ivAvatar.visibility = View.INVISIBLE
            bannedimg.visibility = View.VISIBLE
        } else {
            ivAvatar.visibility = View.VISIBLE
            bannedimg.visibility = View.INVISIBLE
        }

        holder.setText(R.id.tvName, item.name)
        setVipState(ivAvatar, item, holder)
        // Online indicators are always hidden in this list; the online fields go to the avatar
        // instead.
        holder.setGone(R.id.ivOnLine, true)
        holder.setGone(R.id.ivOnlineTime, true)
        holder.setText(R.id.ivJoinTime, item.create_at)
        showChannelSigns(holder, item)
        // ivCheck is removed when showCheck is false, and showAlpha dims the whole row to alpha
        // 0.5 instead of 1.
        holder.setGone(R.id.ivCheck, !item.showCheck)
        holder.itemView.alpha = if (item.showAlpha) 0.5f else 1f
        holder.setBackgroundResource(
            R.id.ivCheck, if (item.checked)
                R.mipmap.ic_circle_checked
            else R.mipmap.ic_circle_unchecked
        )
    }
}
