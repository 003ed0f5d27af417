/*
 * Draws a solid horizontal bar of the given pixel height and color below each visible RecyclerView
 * row except the last. The bar spans the list's width between its left and right padding.
 */
package com.chat.base.log.uploadlog.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecorator(
    private val height: Int = 1,
    private val color: Int = Color.GRAY
) : RecyclerView.ItemDecoration() {

    /**
     * Because this runs in onDrawOver, the bar is painted over the row content. Since
     * getItemOffsets is not overridden, no extra space is reserved for it.
     */
    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val dividerLeft = parent.paddingLeft
        val dividerRight = parent.width - parent.paddingRight
        val childCount = parent.childCount

        // Draw a divider below every child except the last one
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            // The cast requires every child to carry RecyclerView.LayoutParams.
            val params = child.layoutParams as RecyclerView.LayoutParams

            // A child whose bottom is at 200, with a bottom margin of 8 and a height of 1, gets a
            // bar from 208 to 209.
            val dividerTop = child.bottom + params.bottomMargin
            val dividerBottom = dividerTop + height

            canvas.drawRect(
                dividerLeft.toFloat(),
                dividerTop.toFloat(),
                dividerRight.toFloat(),
                dividerBottom.toFloat(),
                Paint().apply {
                    color = this@DividerItemDecorator.color
                }
            )
        }
    }
}
