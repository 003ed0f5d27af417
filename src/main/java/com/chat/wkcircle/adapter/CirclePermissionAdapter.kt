/*
 * Binds one permission level row: the checkbox mirrors isChecked(), and a level named "none" shows
 * its display name as text instead of a sign image.
 */
package com.chat.wkcircle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R
import com.chat.wkcircle.entity.CirclePermissionSign

/**
 * 圈权限等级列表 Adapter
 */
class CirclePermissionAdapter :
    BaseQuickAdapter<CirclePermissionSign, BaseViewHolder>(R.layout.item_circle_permission) {

    override fun convert(holder: BaseViewHolder, sign: CirclePermissionSign) {
        // 勾选状态
        val checkBox = holder.getView<CheckBox>(R.id.cbPermission)
        checkBox.isChecked = sign.isChecked()

        // 等级标识：WK 返回 none 时不显示图片，仅显示等级文字
        val signContainer = holder.getView<ViewGroup>(R.id.signContainer)
        val isNoneLevel = sign.name == "none"
        // A blank type also clears the container, since there is no sign type to draw.
        if (isNoneLevel || sign.type.isBlank()) {
            ChannelSignViews.clear(signContainer)
        } else {
            // Wraps the level's type in a single ChannelSignV2 so the shared sign view can draw it
            // the same way as a user sign.
            ChannelSignViews.bindUser(
                signContainer,
                "",
                listOf(ChannelSignV2(type = sign.type, value = ""))
            )
        }

        // 等级标签：none 时显示 displayName
        val tvDisplayName = holder.getView<TextView>(R.id.tvDisplayName)
        tvDisplayName.visibility = if (isNoneLevel) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The text is cleared for other levels so a reused row does not keep an earlier row's name
        // behind the hidden view.
        tvDisplayName.text = if (isNoneLevel) sign.displayName else ""
    }
}
