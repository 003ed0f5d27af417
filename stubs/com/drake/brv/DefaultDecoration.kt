// Stand-in for BRV (com.github.liangjingkanji:BRV), which no registry serves: a divider between the items of a
// list or grid: a color (or drawable) of a given width, with start/end margins, drawn in the
// orientation set (GRID draws between rows and columns).
package com.drake.brv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import kotlin.math.roundToInt

open class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    var orientation = DividerOrientation.HORIZONTAL
    /** Also draws the divider after the last item. */
    var includeVisible = false
    private var size = 1
    private var marginStart = 0
    private var marginEnd = 0
    private var drawable: Drawable? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE5E5E5.toInt() }

    /** The divider's width; dp: width is in dp, else in pixels. */
    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * context.resources.displayMetrics.density).roundToInt() else width
    }

    fun setColor(@ColorInt color: Int) {
        paint.color = color
        drawable = null
    }

    fun setDrawable(@DrawableRes drawableRes: Int) {
        drawable = ContextCompat.getDrawable(context, drawableRes)
            ?: throw IllegalArgumentException("Drawable cannot be find")
        val d = drawable!!
        size = if (orientation == DividerOrientation.VERTICAL) d.intrinsicWidth else d.intrinsicHeight
        if (size <= 0) size = 1
    }

    /** Space left blank at the start and end of each divider; dp: values are in dp, else pixels. */
    fun setMargin(start: Int = 0, end: Int = 0, dp: Boolean = false) {
        val density = if (dp) context.resources.displayMetrics.density else 1f
        marginStart = (start * density).roundToInt()
        marginEnd = (end * density).roundToInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val last = position == count - 1
        when (orientation) {
            // In this stub includeVisible only adds the divider after the last item and none
            // before the first, whereas BRV's includeVisible also puts a divider before the first
            // item.
            DividerOrientation.HORIZONTAL -> if (!last || includeVisible) outRect.bottom = size
            DividerOrientation.VERTICAL -> if (!last || includeVisible) outRect.right = size
            // This GRID branch ignores includeVisible. BRV with includeVisible set also puts
            // dividers along the grid's outer edges.
            DividerOrientation.GRID -> {
                val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                val column = position % span
                // Equal spacing: each column gives up the same total width.
                outRect.left = column * size / span
                outRect.right = size - (column + 1) * size / span
                if (position >= span) outRect.top = size
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val last = position == count - 1
            val lp = child.layoutParams as RecyclerView.LayoutParams
            when (orientation) {
                DividerOrientation.HORIZONTAL -> if (!last || includeVisible) {
                    val top = child.bottom + lp.bottomMargin + child.translationY.toInt()
                    drawRect(canvas, child.left + marginStart, top, child.right - marginEnd, top + size)
                }
                DividerOrientation.VERTICAL -> if (!last || includeVisible) {
                    val left = child.right + lp.rightMargin + child.translationX.toInt()
                    drawRect(canvas, left, child.top + marginStart, left + size, child.bottom - marginEnd)
                }
                DividerOrientation.GRID -> {
                    drawRect(canvas, child.left, child.bottom, child.right, child.bottom + size)
                    drawRect(canvas, child.right, child.top, child.right + size, child.bottom + size)
                }
            }
        }
    }

    private fun drawRect(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        if (right <= left || bottom <= top) return
        val d = drawable
        if (d != null) {
            d.setBounds(left, top, right, bottom)
            d.draw(canvas)
        } else {
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }
}
