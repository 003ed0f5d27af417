/*
 * Binds member rows for choosing video-call participants, each with an avatar, a name, sign views,
 * VIP styling and a disabled checkbox that shows the selection state. A full bind goes through
 * convert, while a partial bind with payloads updates only the checkbox from a GroupMemberEntity
 * passed as the first payload. The member UIDs feed a ChannelSignListLoader, which is tied to the
 * RecyclerView's attach and detach. Errors in the full bind are caught and printed.
 */
package com.chat.uikit.group.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.help.VipStateHelp
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.CheckBox
import com.chat.base.views.ChannelSignListLoader
import com.chat.base.views.ChannelSignViews
import com.chat.uikit.R
import com.chat.uikit.group.GroupMemberEntity

class ChooseVideoCallMemberAdapter : BaseQuickAdapter<GroupMemberEntity, BaseViewHolder>(R.layout.item_choose_video_call_memberes_layout) {
    private val signLoader = ChannelSignListLoader(this) { data.map { it.member.memberUID } }
    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
           try {
               val avatarView = holder.getView<AvatarView>(R.id.avatarView)
               // Only active, non-destroyed members get their avatar rendered
               if (item.member!=null&&item.member.user_status == 1&&item.member.is_destroy != 1) {
                   avatarView.renderAvatar(item.member.memberUID, WKChannelType.PERSONAL, item.member.memberAvatarCacheKey)
               } else {
                   avatarView.imageView.setImageResource(R.mipmap.icon_banned)
               }

               // The name stays empty when both the remark and the name are null or empty;
               // otherwise a non-empty remark takes precedence.
               var name = ""
               if (item.member != null && item.member.memberRemark != null && item.member.memberRemark.isNotEmpty()) {
                   name = item.member.memberRemark
               } else if (item.member != null && item.member.memberName != null && item.member.memberName.isNotEmpty()) {
                   name = item.member.memberName
               }
               holder.setText(R.id.nameTv, name)

               // A member who cannot be toggled (isCanCheck == 0) shows as checked even when
               // checked is 0, so fixed participants always appear selected.
               val isChecked = item.checked == 1 || item.isCanCheck == 0

               val checkBox = holder.getView<com.chat.base.ui.components.CheckBox>(R.id.checkBox)
               checkBox.visibility = View.VISIBLE
               // The box is disabled, so it only displays the state computed above.
               checkBox.isEnabled = false
               checkBox.setChecked(isChecked, true)
               bindSignViews(holder, item.member)
               applyVipStatus(avatarView, item, holder)
           } catch (e: Exception) {
               e.printStackTrace()
           }
    }

    /**
     * Used for partial updates: it reads payloads[0] as a GroupMemberEntity and applies the same
     * checked rule as the full bind. Only the checkbox changes, so the avatar and name are not
     * re-rendered.
     */
    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        val checked = payloads[0] as GroupMemberEntity
        val isChecked = checked.checked == 1 || checked.isCanCheck == 0
        val checkBox = holder.getView<com.chat.base.ui.components.CheckBox>(R.id.checkBox)
        checkBox.setChecked(isChecked,true)
    }

    /**
     * Passes item.member through to both VIP helpers, which style the avatar and nameTv.
     */
    fun applyVipStatus(avatarView: AvatarView, item: GroupMemberEntity, holder: BaseViewHolder) {
        avatarView.synChannelMemberVipStatus(item.member)
        VipStateHelp.setUserVipView(item.member, holder.getView(R.id.nameTv))
    }

    /**
     * Fills llSvgLayout with the member's sign views; the member may be null here.
     */
    fun bindSignViews(holder: BaseViewHolder, member: WKChannelMember?) {
        val llSvgLayout = holder.getView<ViewGroup>(R.id.llSvgLayout)
        ChannelSignViews.bindMember(llSvgLayout, member)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        signLoader.attach(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        signLoader.detach()
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
