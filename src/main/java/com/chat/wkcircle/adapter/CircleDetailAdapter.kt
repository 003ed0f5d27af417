/*
 * Binds circle member rows for a display-only list: an avatar or banned icon, the name with VIP
 * styling, sign badges and an ID line. convert picks the banned look and draws a rounded avatar
 * only for members who are not banned. It then hands badge binding to showChannelSigns, whose
 * callback fills the ID text. The check mark is always hidden, so rows carry no selection state.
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

class CircleDetailAdapter :
    BaseQuickAdapter<CircleMemberListModel.CircleMemberItem, BaseViewHolder>(R.layout.item_circle_select_person_other, null) {

    /**
     * Styles only tvName here; the avatar is drawn in convert.
     */
    private fun setVipState(holder: BaseViewHolder, item: CircleMemberListModel.CircleMemberItem) {

        VipStateHelp.setUserVipView(
            item.vip,
            holder.getView<TextView>(R.id.tvName),
            R.color.textPrimaryColor
        )
    }

    private fun showChannelSigns(holder: BaseViewHolder, item: CircleMemberListModel.CircleMemberItem) {
        val llSvgLayout = holder.getView<ViewGroup>(R.id.llSvgLayout)

        // The onIdStateChanged callback writes into this holder's ivId. For number 123 the text
        // becomes "ID：123", and ivId is hidden when isGoodNumber is true.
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

        if (item.status == 0 || item.is_destroy == 1) {
            bannedimg.setImageResource(R.mipmap.icon_banned)
            ivAvatar.visibility = View.INVISIBLE
            bannedimg.visibility = View.VISIBLE
        } else {
            // Draws the avatar with radius 12, and only for members who are not banned; banned
            // rows keep the avatar INVISIBLE.
            ivAvatar.renderRadiusAvatar(item.uid, 1, 12)
            ivAvatar.visibility = View.VISIBLE
            bannedimg.visibility = View.INVISIBLE
        }

        holder.setText(R.id.tvName, item.name)
        showChannelSigns(holder, item)
        holder.setGone(R.id.ivCheck, true)
        setVipState(holder, item)
    }
}
