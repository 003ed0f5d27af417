/*
 * Bridges the moment adapter's click callbacks to Compose. Image taps go to a preview callback,
 * and the more-action tap goes to a more-action callback. Both callbacks are read from State
 * holders at click time, so the latest lambdas run. Consult clicks do nothing, and avatar clicks
 * use the interface's default.
 */
package com.chat.wkcircle.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.circle.CircleMomentListModel
import com.chat.circle.R
import com.chat.wkcircle.adapter.CircleSquareAdapter

class MomentItemClickListener(
    private val currentPreview: androidx.compose.runtime.State<(Int, List<String>, android.widget.ImageView, List<android.widget.ImageView>) -> Unit>,
    private val currentMoreAction: androidx.compose.runtime.State<(CircleMomentListModel.CircleMomentItem) -> Unit>
) : CircleSquareAdapter.OnCircleSquareItemClickListener {
    override fun consultClick(model: CircleMomentListModel.CircleMomentItem, isTenant: Boolean) = Unit
    override fun consultRecordClick(model: CircleMomentListModel.CircleMomentItem) = Unit
    override fun moreActionClick(v: View, model: CircleMomentListModel.CircleMomentItem, status: Int) {
        currentMoreAction.value(model)
    }
    override fun avatarClick(model: CircleMomentListModel.CircleMomentItem, isUser: Boolean) {
        super.avatarClick(model, isUser)
    }
    override fun onImageClick(view: android.widget.ImageView, model: CircleMomentListModel.CircleMomentItem, position: Int) {
        // A single image opens the preview at index 0, with itself as the only source view.
        currentPreview.value(0, model.imgs, view, listOf(view))
    }
    override fun onImagesClick(recyclerView: RecyclerView, model: CircleMomentListModel.CircleMomentItem, index: Int, position: Int) {
        val views = mutableListOf<android.widget.ImageView>()
        // Collects the image views that are currently laid out, one per image index. Unbound
        // holders return null and are skipped, so views can hold fewer entries than imgs.
        model.imgs.indices.forEach { imageIndex ->
            recyclerView.findViewHolderForAdapterPosition(imageIndex)?.itemView?.findViewById<android.widget.ImageView>(R.id.ivCircleSquareImage)?.let { views.add(it) }
        }
        // If the tapped position has no bound holder, no preview opens.
        recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<android.widget.ImageView>(R.id.ivCircleSquareImage)?.let {
            currentPreview.value(position, model.imgs, it, views)
        }
    }
}
