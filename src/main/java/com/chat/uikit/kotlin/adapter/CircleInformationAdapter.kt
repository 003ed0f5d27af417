/*
 * Binds each invited member of a circle into one row: the name, a circular avatar looked up by the
 * member's uid as a personal channel, and the invite time after the creattime label.
 */
package com.chat.uikit.kotlin.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.ui.avatar.AvatarLoader
import com.chat.base.ui.avatar.AvatarSource
import com.chat.uikit.R
import com.chat.uikit.kotlin.entity.CircleInformationModel

/**
 * 圈子邀请成员列表 Adapter
 */
class CircleInformationAdapter :
    BaseQuickAdapter<CircleInformationModel.InviteMember, BaseViewHolder>(R.layout.item_circleinformation) {

    override fun convert(holder: BaseViewHolder, item: CircleInformationModel.InviteMember) {
        holder.setText(R.id.item_circleformation_name, item.name)

        val ivAvatar = holder.getView<ImageView>(R.id.item_circleformation_header)
        // When AvatarSource.create returns null, nothing is loaded, so a recycled row keeps the
        // avatar it showed before.
        AvatarSource.create(item.uid, WKChannelType.PERSONAL)?.let {
            AvatarLoader.loadCircle(context, ivAvatar, it)
        }

        holder.setText(R.id.item_circleformation_time, "${context.getString(R.string.creattime)}:${item.invite_time}")
    }
}
