/*
 * Binds selectable circle rows. Each row shows a rounded cover loaded at a size matching the image
 * view's layout height, the circle name, and a selection marker. The marker is visible only while
 * the item is checked.
 */
package com.chat.wkcircle.adapter

import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.ext.toFullUrl
import com.chat.api.ext.toSizedUrl
import com.chat.base.glide.GlideLoader
import com.chat.circle.R

class SelectionCircleAdapter(
    private val lifecycleScope: LifecycleCoroutineScope
) : BaseQuickAdapter<CircleMyCircleListModel.CircleManageItem, BaseViewHolder>(
    R.layout.item_selectioncircle
) {
    override fun convert(holder: BaseViewHolder, model: CircleMyCircleListModel.CircleManageItem) {
        val ivImage = holder.getView<ImageView>(R.id.circleAvatar)
        // Wait for layout so the view's height is known when sizing the cover URL
        ivImage.post {
            GlideLoader.round(
                this.context,
                model.cover_path.toFullUrl().toSizedUrl(ivImage.layoutParams.height),
                ivImage,
                5
            )
        }
        // Set on every bind so reused holders don't keep an old marker; checked false hides it.
        holder.setGone(R.id.selectioncircle_select, !model.checked)

        holder.setText(R.id.selectioncircle_name, model.name)
    }
}
