package com.chat.uikit.group

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R
import java.util.Locale

/**
 * The "@" mention list of a group chat. The first row (member null) stands for "all"; the other
 * rows are the group's members other than oneself, narrowed by what was typed after "@".
 */
class RemindMemberAdapter(
    private val channelId: String?,
    private val channelType: Byte,
) : BaseQuickAdapter<GroupMemberEntity, BaseViewHolder>(R.layout.item_choose_remind_layout) {

    interface OnChannelMemberListener {
        fun onMemberListReady()
    }

    private var allMembers: List<WKChannelMember> = emptyList()
    private var searchKey = ""
    private var membersComplete = false

    fun getSearchKey(): String = searchKey

    /**
     * Takes the group's members. A forced update replaces what was held; otherwise the first
     * complete list is kept.
     */
    fun setMembers(members: List<WKChannelMember>, force: Boolean, complete: Boolean) {
        if (!force && membersComplete) return
        allMembers = members.filter { it.channelID == channelId && it.channelType == channelType }
        membersComplete = complete
    }

    /** Shows every member, with no search key. */
    fun loadMembers(type: Int, listener: OnChannelMemberListener) {
        searchMembers("", type, listener)
    }

    /**
     * Shows the members whose remark, name or uid contains the key, ignoring case; the "all" row
     * stays first while no key is typed.
     */
    fun searchMembers(key: String, type: Int, listener: OnChannelMemberListener) {
        searchKey = key
        val lowerKey = key.lowercase(Locale.getDefault())
        val selfUid = UserSpUtils.getUid()
        val rows = ArrayList<GroupMemberEntity>()
        if (key.isEmpty()) {
            rows.add(GroupMemberEntity(null))
        }
        for (member in allMembers) {
            if (member.memberUID == selfUid || member.isDeleted == 1) continue
            if (lowerKey.isEmpty() ||
                member.memberRemark.orEmpty().lowercase(Locale.getDefault()).contains(lowerKey) ||
                member.memberName.orEmpty().lowercase(Locale.getDefault()).contains(lowerKey) ||
                member.memberUID.orEmpty().lowercase(Locale.getDefault()).contains(lowerKey)
            ) {
                val entity = GroupMemberEntity(member)
                rows.add(entity)
            }
        }
        setList(rows)
        listener.onMemberListReady()
    }

    override fun convert(holder: BaseViewHolder, item: GroupMemberEntity) {
        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        val member = item.member
        if (member == null) {
            holder.setText(R.id.nameTv, context.getString(R.string.all))
            avatarView.showDefaultAvatar()
            return
        }
        holder.setText(
            R.id.nameTv,
            if (TextUtils.isEmpty(member.memberRemark)) member.memberName else member.memberRemark
        )
        avatarView.renderAvatar(member.memberUID, WKChannelType.PERSONAL, member.memberAvatarCacheKey)
    }
}
