package com.chat.wkvip.vipcenter.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView item spacing decoration.
 *
 * @param spanCount          Number of grid columns.
 * @param horizontalSpacing  Horizontal spacing between grid items, in pixels.
 * @param verticalSpacing    Vertical spacing between grid items, in pixels.
 * @param includeEdge        Whether to include outer-edge spacing. Default is true.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val includeEdge: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge) {
            // Spacing on the outer edges as well as between items
            outRect.left = horizontalSpacing - column * horizontalSpacing / this.spanCount
            outRect.right = (column + 1) * horizontalSpacing / this.spanCount

            // Only the first row gets top spacing; lower rows are already separated by the bottom
            // spacing of the row above.
            if (position < this.spanCount) {
                outRect.top = verticalSpacing
            }
            outRect.bottom = verticalSpacing
        } else {
            // Spacing only between items
            outRect.left = column * horizontalSpacing / this.spanCount
            // With spanCount 3 and spacing 30: columns get 0/20, 10/10 and 20/0, so inner gaps
            // stay 30 and the outer edges stay 0.
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / this.spanCount

            if (position >= this.spanCount) {
                outRect.top = verticalSpacing
            }
        }
    }
}
