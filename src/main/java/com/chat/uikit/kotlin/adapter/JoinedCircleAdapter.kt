/*
 * Shows each joined circle's cover as a square image with rounded corners, sizing it only once the
 * view has been laid out and its width is known.
 */
package com.chat.uikit.kotlin.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.ext.buildResizeUrl
import com.chat.api.ext.toFullUrl
import com.chat.base.glide.GlideLoader
import com.chat.uikit.R
import com.chat.uikit.kotlin.entity.JoinedCircleModel

/**
 * 我加入的圈子列表 Adapter
 */
class JoinedCircleAdapter :
    BaseQuickAdapter<JoinedCircleModel, BaseViewHolder>(R.layout.item_joined_circle) {

    override fun convert(holder: BaseViewHolder, item: JoinedCircleModel) {
        val ivCover = holder.getView<ImageView>(R.id.ivCover)
        // post waits until after layout, because before layout the width is still 0.
        ivCover.post {
            // The height changes only when it differs from the width. For example, width 300 with
            // height 200 becomes 300×300.
            if (ivCover.width > 0 && ivCover.layoutParams.height != ivCover.width) {
                val layoutParams = ivCover.layoutParams
                layoutParams.height = ivCover.width
                ivCover.layoutParams = layoutParams
            }
            // The resize URL takes the height, which equals the width once the branch above has
            // run.
            GlideLoader.round(context, item.coverPath.toFullUrl().buildResizeUrl(ivCover.layoutParams.height), ivCover, 8)
        }
    }
}
