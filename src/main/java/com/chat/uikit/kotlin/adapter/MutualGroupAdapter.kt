/*
 * Fills each mutual-group row of item_mutual_friend: the name goes into tvTitle, and the avatar
 * path is turned into a full URL with toFullUrl and loaded by GlideLoader.round into ivAvatar with
 * 8 as the corner value.
 */
package com.chat.uikit.kotlin.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.ext.toFullUrl
import com.chat.base.glide.GlideLoader
import com.chat.uikit.R
import com.chat.uikit.kotlin.entity.MutualGroupModel

/**
 * 共同群聊列表 Adapter
 */
class MutualGroupAdapter :
    BaseQuickAdapter<MutualGroupModel.GroupItem, BaseViewHolder>(R.layout.item_mutual_friend) {

    override fun convert(holder: BaseViewHolder, item: MutualGroupModel.GroupItem) {
        holder.setText(R.id.tvTitle, item.name)
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        GlideLoader.round(context, item.avatar.toFullUrl(), ivAvatar, 8)
    }
}
