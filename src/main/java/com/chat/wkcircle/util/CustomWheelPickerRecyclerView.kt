/*
 * A RecyclerView for wheel pickers that, on each draw, tints every visible row by its distance
 * from the vertical center, blending from the unselected color toward the selected one. It then
 * paints a translucent white band the height of one row across the center. Over-scroll effects are
 * turned off.
 */
package com.chat.wkcircle.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.JvmOverloads
import kotlin.math.abs

@StabilityInferred(parameters = 0)
class CustomWheelPickerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedRect = Rect()
    private val selectedTextColor = -0xd4cec3
    private val unselectedTextColor = -0x878582

    init {
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * Mixes each channel linearly: ratio 0 gives color1, ratio 1 gives color2, and ratio 0.5 gives
     * the midpoint.
     */
    private fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio
        val a = (Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio).toInt()
        val r = (Color.red(color1) * inverseRatio + Color.red(color2) * ratio).toInt()
        val g = (Color.green(color1) * inverseRatio + Color.green(color2) * ratio).toInt()
        val b = (Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio).toInt()

        return Color.argb(a, r, g, b)
    }

    override fun onDraw(canvas: Canvas) {
        // Android draws children after onDraw, so the colors set here show in this frame and the
        // band sits behind the rows.
        super.onDraw(canvas)

        val centerY = height / 2
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childAdapterPosition = getChildAdapterPosition(child)
            if (child != null && childAdapterPosition != RecyclerView.NO_POSITION) {
                val distanceToCenter = abs(centerY - (child.top + child.height / 2)).toFloat()
                // Example: height 400 gives centerY 200. A child centered at 300 is 100 away, so
                // the ratio is 1 - 100/200 = 0.5.
                val ratio = 1 - distanceToCenter / (height / 2)
                val interpolatedColor = blendColors(unselectedTextColor, selectedTextColor, ratio)
                val view = getChildViewHolder(child)
                // Only rows held by WheelPickerAdapter.ViewHolder are tinted.
                if (view is WheelPickerAdapter.ViewHolder) {
                    view.setTextColor(
                        interpolatedColor
                    )
                }
            }
        }


        val x1 = 0
        val x2 = width
        val selectedItemHeight =
            if (childCount > 0) getChildAt(0).height else 0
        val y1 = centerY - selectedItemHeight / 2
        val y2 = centerY + selectedItemHeight / 2
        // Kotlin's indexed assignment calls Rect.set(left, top, right, bottom).
        selectedRect[x1, y1, x2] = y2
        paint.color = 0x33ffffff
        canvas.drawRect(selectedRect, paint)

    }
}
