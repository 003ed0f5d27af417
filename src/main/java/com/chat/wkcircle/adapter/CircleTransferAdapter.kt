/*
 * Binds circle member rows for a transfer list. Each row shows the avatar or a banned icon, the
 * name with VIP styling, the sign badges and an ID label. A row is dimmed when the member can't be
 * picked. convert sets the name before the VIP and sign helpers run, so their styling lands on
 * text that is already bound.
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

class CircleTransferAdapter :
    BaseQuickAdapter<CircleMemberListModel.CircleMemberItem, BaseViewHolder>(R.layout.item_circle_select_person_other) {

    /**
     * Uses the same banned test as convert, so the avatar render matches the banned icon. The VIP
     * styling is then applied to tvName.
     */
    private fun setVipState(avatar: AvatarView, model: CircleMemberListModel.CircleMemberItem, holder: BaseViewHolder) {
        avatar.renderAvatar(
            uid = model.uid,
            channelType = 1,
            vip = model.vip,
            banned = model.status == 0 || model.is_destroy == 1,
        )
        VipStateHelp.setUserVipView(model.vip, holder.getView(R.id.tvName), R.color.textPrimaryColor)
    }

    /**
     * Fills llSvgLayout with the member's sign badges. ChannelSignViews reports the resolved ID
     * through the callback, which writes it to ivId and hides that label when isGoodNumber is
     * true.
     */
    private fun showChannelSigns(holder: BaseViewHolder, model: CircleMemberListModel.CircleMemberItem) {
        ChannelSignViews.bindUser(
            holder.getView<ViewGroup>(R.id.llSvgLayout),
            model.uid,
            model.sign_list_v2,
            model.short_no,
            onIdStateChanged = { userIdState ->
                val ivId = holder.getView<TextView>(R.id.ivId)
                ivId.text = "ID：${userIdState.number}"
                ivId.visibility = if (userIdState.isGoodNumber) View.GONE else View.VISIBLE
            },
        )
    }

    override fun convert(holder: BaseViewHolder, model: CircleMemberListModel.CircleMemberItem) {

        val avatar = holder.getView<AvatarView>(R.id.ivAvatar)
        val bannedImg = holder.getView<ImageView>(R.id.bannedimg)
        // A member counts as banned when status is 0 or is_destroy is 1. Both branches set both
        // views because holders are reused, and INVISIBLE keeps each view's layout space.
        if (model.status == 0 || model.is_destroy == 1) {
            bannedImg.setImageResource(R.mipmap.icon_banned)
            avatar.visibility = View.INVISIBLE
            bannedImg.visibility = View.VISIBLE
        } else {
            avatar.visibility = View.VISIBLE
            bannedImg.visibility = View.INVISIBLE
        }
        holder.setText(R.id.tvName, model.name)
        setVipState(avatar, model, holder)
        showChannelSigns(holder, model)

        // Rows with showCheck false are drawn at half opacity. Alpha is reset in both branches for
        // reused holders.
        if (model.showCheck) {
            holder.itemView.alpha = 1f
        } else {
            holder.itemView.alpha = 0.5f
        }
        // The check mark is hidden on every row, whatever showCheck is.
        holder.setGone(R.id.ivCheck, true)

    }
}
