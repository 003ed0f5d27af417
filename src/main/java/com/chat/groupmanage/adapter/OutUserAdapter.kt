package com.chat.groupmanage.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.ui.components.AvatarView
import com.chat.groupmanage.R
import com.chat.groupmanage.entity.GroupMemberEntity

/**
 * Members who have left the group, in letter sections: the letter heads the first member of its
 * section; each row shows the member and when they left.
 */
class OutUserAdapter : BaseQuickAdapter<GroupMemberEntity, BaseViewHolder>(R.layout.item_out_member_layout) {
    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
        val member = item.channelMember
        holder.getView<AvatarView>(R.id.avatarView).renderAvatar(member)
        holder.setText(R.id.nameTv, if (TextUtils.isEmpty(member.memberRemark)) member.memberName else member.memberRemark)
        holder.setText(R.id.timeTv, member.updatedAt.orEmpty())
        holder.setGone(R.id.bannedimg, true)
        val position = holder.bindingAdapterPosition
        val previous = data.getOrNull(position - 1)
        val pyTv = holder.getView<TextView>(R.id.pyTv)
        val letter = item.pying?.take(1).orEmpty()
        pyTv.text = letter
        pyTv.visibility = if (previous?.pying?.take(1) == letter) View.GONE else View.VISIBLE
    }
}
