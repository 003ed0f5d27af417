/*
 * Adapts the square list's click listener to a single moment header. More-button taps and image
 * taps go to the two constructor lambdas, and both consult callbacks do nothing. For a multi-image
 * grid it gathers the image views that are currently laid out, so the preview gets the tapped view
 * along with its neighbours.
 */
package com.chat.wkcircle.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.entity.circle.CircleMomentListModel
import com.chat.circle.R
import com.chat.wkcircle.adapter.CircleSquareAdapter

/**
 * Click callbacks of the one-moment header of the consult record screen: the more button hands
 * the moment on, image taps open the preview; consult buttons are not shown there.
 */
class CircleMomentHeaderCallback(
    private val onMomentClick: (CircleMomentListModel.CircleMomentItem) -> Unit,
    private val onImageClick: (Int, List<String>, ImageView, List<ImageView>) -> Unit
) : CircleSquareAdapter.OnCircleSquareItemClickListener {
    override fun consultClick(item: CircleMomentListModel.CircleMomentItem, follow: Boolean) = Unit
    override fun consultRecordClick(item: CircleMomentListModel.CircleMomentItem) = Unit
    override fun moreActionClick(view: View, item: CircleMomentListModel.CircleMomentItem, position: Int) {
        onMomentClick(item)
    }

    override fun onImageClick(imageView: ImageView, item: CircleMomentListModel.CircleMomentItem, position: Int) {
        // A single image always opens the preview at index 0, and the tapped view is the only view
        // in the list.
        onImageClick(0, item.imgs, imageView, listOf(imageView))
    }

    override fun onImagesClick(recyclerView: RecyclerView, item: CircleMomentListModel.CircleMomentItem, position: Int, index: Int) {
        // findViewHolderForAdapterPosition gives null for cells that are not laid out. mapNotNull
        // drops those, so views can hold fewer entries than imgs.
        val views = item.imgs.indices.mapNotNull { imageIndex ->
            recyclerView.findViewHolderForAdapterPosition(imageIndex)?.itemView
                ?.findViewById<ImageView>(R.id.ivCircleSquareImage)
        }
        // If the tapped cell has no holder, the tap is dropped and no preview opens.
        val clicked = recyclerView.findViewHolderForAdapterPosition(index)?.itemView
            ?.findViewById<ImageView>(R.id.ivCircleSquareImage) ?: return
        onImageClick(index, item.imgs, clicked, views)
    }
}
