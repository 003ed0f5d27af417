/*
 * Binds invite list rows: a circular avatar or waiting placeholder, the invitee's name or a
 * waiting label, and the invite time as given.
 */
package com.chat.wkcircle.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.CircleInviteDetailModel
import com.chat.base.ui.avatar.AvatarLoader
import com.chat.base.ui.avatar.AvatarSource
import com.chat.circle.R

class CircleInviteDetailAdapter :
    BaseQuickAdapter<CircleInviteDetailModel.InviteMember, BaseViewHolder>(R.layout.item_circle_invite_detail, null) {

    override fun convert(holder: BaseViewHolder, item: CircleInviteDetailModel.InviteMember) {
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        val source = AvatarSource.create(item.uid, 1)
        // Loading needs both a non-null avatar source and a non-empty uid. Otherwise the
        // placeholder is set, which also replaces any image left on a reused holder.
        if (source != null && !TextUtils.isEmpty(item.uid)) {
            AvatarLoader.loadCircle(context, ivAvatar, source)
        } else {
            ivAvatar.setImageResource(R.mipmap.ic_invite_wait_avatar)
        }
        if (item.name.isNotEmpty()) {
            holder.setText(R.id.tvName, item.name)
        } else {
            holder.setText(R.id.tvName, context.getString(R.string.circle_invite_wait))
        }

        // invite_time is shown exactly as received, without formatting.
        holder.setText(R.id.tvTime, item.invite_time)
    }
}
