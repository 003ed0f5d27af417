/*
 * Binds each mutual circle into a row, showing its name and its cover loaded from the full URL
 * with a corner radius of 8.
 */
package com.chat.uikit.kotlin.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.ext.toFullUrl
import com.chat.base.glide.GlideLoader
import com.chat.uikit.R
import com.chat.uikit.kotlin.entity.MutualCircleModel

/**
 * 共同圈子列表 Adapter
 */
class MutualCircleAdapter :
    BaseQuickAdapter<MutualCircleModel.CircleItem, BaseViewHolder>(R.layout.item_mutual_friend) {

    override fun convert(holder: BaseViewHolder, item: MutualCircleModel.CircleItem) {
        holder.setText(R.id.tvTitle, item.name)
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        // Unlike the joined-circle list, this cover URL is not resized.
        GlideLoader.round(context, item.coverPath.toFullUrl(), ivAvatar, 8)
    }
}
