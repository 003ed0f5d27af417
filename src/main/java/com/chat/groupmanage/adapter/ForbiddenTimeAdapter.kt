package com.chat.groupmanage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.group.GroupForbiddenTime
import com.chat.groupmanage.R

/** The ban durations offered for a member; the chosen one is ticked. */
class ForbiddenTimeAdapter :
    BaseQuickAdapter<GroupForbiddenTime, BaseViewHolder>(R.layout.item_forbidden_with_group_member) {
    override fun convert(holder: BaseViewHolder, item: GroupForbiddenTime) {
        holder.setText(R.id.timeTv, item.text.orEmpty())
        holder.setVisible(R.id.checkIv, item.isChecked)
    }

    /** Ticks the duration at [position] and unticks the others. */
    fun check(position: Int) {
        data.forEachIndexed { index, time -> time.isChecked = index == position }
        notifyDataSetChanged()
    }
}
