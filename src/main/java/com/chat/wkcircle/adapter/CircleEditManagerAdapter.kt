/*
 * Binds circle manager rows, each ending in a remove icon instead of a selection check mark.
 * convert shows the banned icon or a rendered avatar, sets the name and its VIP styling, then
 * binds sign badges whose callback fills the ID line. It shares its row layout with
 * CircleDetailAdapter. It differs in the avatar call and in keeping ivCheck always visible.
 */
package com.chat.wkcircle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.CircleMemberListModel
import com.chat.api.entity.user.UserIdState
import com.chat.base.help.VipStateHelp
import com.chat.base.ui.components.AvatarView
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R

class CircleEditManagerAdapter :
    BaseQuickAdapter<CircleMemberListModel.CircleMemberItem, BaseViewHolder>(R.layout.item_circle_select_person_other, null) {

    private fun showChannelSigns(holder: BaseViewHolder, item: CircleMemberListModel.CircleMemberItem) {
        val llSvgLayout = holder.getView<ViewGroup>(R.id.llSvgLayout)

        // The callback writes "ID：" plus the number into ivId, and hides ivId when isGoodNumber is
        // true.
        ChannelSignViews.bindUser(
            group = llSvgLayout,
            uid = item.uid,
            signs = item.sign_list_v2,
            shortNo = item.short_no,
            onIdStateChanged = { userIdState: UserIdState ->
                val ivId = holder.getView<TextView>(R.id.ivId)
                ivId.text = "ID：${userIdState.number}"
                ivId.visibility = if (userIdState.isGoodNumber) View.GONE else View.VISIBLE
            },
            loadChannel = false,
        )
    }

    override fun convert(holder: BaseViewHolder, item: CircleMemberListModel.CircleMemberItem) {
        val ivAvatar = holder.getView<AvatarView>(R.id.ivAvatar)
        val bannedimg = holder.getView<ImageView>(R.id.bannedimg)

        // A member counts as banned when status is 0 or is_destroy is 1. The avatar is rendered
        // only in the other branch, and both views get explicit visibility because holders are
        // reused.
        if (item.status == 0 || item.is_destroy == 1) {
            bannedimg.setImageResource(R.mipmap.icon_banned)
            ivAvatar.visibility = View.INVISIBLE
            bannedimg.visibility = View.VISIBLE
        } else {
            ivAvatar.renderAvatar(
                uid = item.uid,
                channelType = 1,
                vipState = item.vip,
                isDestroyed = item.status == 0 || item.is_destroy == 1,
            )
            ivAvatar.visibility = View.VISIBLE
            bannedimg.visibility = View.INVISIBLE
        }

        holder.setText(R.id.tvName, item.name)
        VipStateHelp.setUserVipView(
            item.vip,
            holder.getView<TextView>(R.id.tvName),
            R.color.textPrimaryColor,
        )
        // ivCheck is always shown in this list, with the remove-manager image set as its source.
        holder.setGone(R.id.ivCheck, false)
        holder.setImageResource(R.id.ivCheck, R.mipmap.ic_circle_remove_manager)
        showChannelSigns(holder, item)
    }
}
