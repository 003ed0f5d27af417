/*
 * Two list adapters over the same GroupMemberEntity objects. The chooser list shows each member's
 * avatar, display name and check state; the selection strip shows only avatar and name.
 * ChooseNormalMembersActivity flips isChecked on the chooser's entities and refills the strip with
 * the checked ones, so both adapters read the same objects.
 */
package com.chat.groupmanage.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.CheckBox
import com.chat.groupmanage.R
import com.chat.groupmanage.entity.GroupMemberEntity

/** Group members to choose from, each with its check box. */
class ChooseNormalMemberAdapter :
    BaseQuickAdapter<GroupMemberEntity, BaseViewHolder>(R.layout.item_choose_normal_member_layout) {
    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
        val member = item.channelMember
        holder.getView<AvatarView>(R.id.avatarView).renderAvatar(member)
        // A non-empty remark wins over the member's name: remark "" with name "Ann" shows "Ann".
        holder.setText(R.id.nameTv, if (TextUtils.isEmpty(member.memberRemark)) member.memberName else member.memberRemark)
        // The role label and the banned badge never show in this chooser.
        holder.setGone(R.id.roleTv, true)
        holder.setGone(R.id.bannedimgSelected, true)
        // The box is set from isChecked on every bind, so a recycled row never keeps another
        // member's tick.
        holder.getView<CheckBox>(R.id.checkBox).isChecked = item.isChecked
    }
}

/** The members chosen so far, in the strip above the list. */
class SelectedMemberAdapter :
    BaseQuickAdapter<GroupMemberEntity, BaseViewHolder>(R.layout.item_user_selected) {
    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
        val member = item.channelMember
        holder.getView<AvatarView>(R.id.avatarView).renderAvatar(member)
        holder.setText(R.id.nameTv, if (TextUtils.isEmpty(member.memberRemark)) member.memberName else member.memberRemark)
    }
}
