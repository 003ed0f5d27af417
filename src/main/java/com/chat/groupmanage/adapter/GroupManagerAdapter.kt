/*
 * Binds the list built by GroupManageActivityKt.showManagers. Member rows show avatar, name and a
 * role label; the trailing type 2 row shows only its label. canRemove is fixed at construction, so
 * whether remove icons can appear is decided once per adapter.
 */
package com.chat.groupmanage.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.ui.components.AvatarView
import com.chat.groupmanage.R
import com.chat.groupmanage.entity.GroupMemberEntity

/**
 * The group's owner and managers (type 1; managers carry a remove button when the user owns the
 * group) and the row that adds managers (type 2).
 */
class GroupManagerAdapter(private val canRemove: Boolean) :
    BaseMultiItemQuickAdapter<GroupMemberEntity, BaseViewHolder>() {
    init {
        addItemType(1, R.layout.item_group_manager_layout)
        addItemType(2, R.layout.item_group_manager_add_layout)
    }

    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
        if (item.itemType == 2) {
            // The add row's label reuses the group manager string.
            holder.setText(R.id.nameTv, R.string.group_manager)
            return
        }
        val member = item.channelMember
        holder.getView<AvatarView>(R.id.avatarView).renderAvatar(member)
        holder.setText(R.id.nameTv, if (TextUtils.isEmpty(member.memberRemark)) member.memberName else member.memberRemark)
        // Role 1 is labelled owner. Every other role that reaches here is labelled manager, since
        // the list holds only nonzero roles.
        holder.setText(R.id.roleTv, if (member.role == ROLE_OWNER) R.string.group_owner else R.string.group_manager)
        holder.setGone(R.id.roleTv, false)
        holder.setGone(R.id.bannedimg, true)
        // The icon shows only when canRemove is true and the row is not the owner. With canRemove
        // true, role 2 shows it and role 1 hides it.
        holder.setGone(R.id.removeIv, !(canRemove && member.role != ROLE_OWNER))
    }

    companion object {
        /**
         * Also used by GroupManageActivityKt to work out whether the user owns the group.
         */
        const val ROLE_OWNER = 1
    }
}
