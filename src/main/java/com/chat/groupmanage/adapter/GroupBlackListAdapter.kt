/*
 * Binds blacklist rows by itemType. The type 2 row only gets its fixed label. A type 1 row shows
 * the member's avatar and remark-or-name with the remove icon, and hides the role and banned
 * badges.
 */
package com.chat.groupmanage.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.ui.components.AvatarView
import com.chat.groupmanage.R
import com.chat.groupmanage.entity.GroupMemberEntity

/**
 * The group's blacklist: one row per blacklisted member with its remove button (type 1), and the
 * row that adds members to it (type 2).
 */
class GroupBlackListAdapter(list: MutableList<GroupMemberEntity>) :
    BaseMultiItemQuickAdapter<GroupMemberEntity, BaseViewHolder>(list) {
    init {
        // Both layouts carry nameTv, which convert fills for either type.
        addItemType(1, R.layout.item_group_manager_layout)
        addItemType(2, R.layout.item_group_manager_add_layout)
    }

    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
        if (item.itemType == 2) {
            holder.setText(R.id.nameTv, R.string.add_to_black_list)
            // Returns before channelMember is read, so the add row needs no member behind it.
            return
        }
        val member = item.channelMember
        holder.getView<AvatarView>(R.id.avatarView).renderAvatar(member)
        holder.setText(R.id.nameTv, if (TextUtils.isEmpty(member.memberRemark)) member.memberName else member.memberRemark)
        holder.setGone(R.id.roleTv, true)
        holder.setGone(R.id.bannedimg, true)
        // Shown on every member row, since every member row here is a blacklisted member.
        holder.setGone(R.id.removeIv, false)
    }
}
