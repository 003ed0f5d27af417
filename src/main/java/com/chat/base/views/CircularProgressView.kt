/*
 * Draws a progress ring: a faint full-circle track and, over it, a round-capped arc whose sweep is
 * the stored percentage, starting at twelve o'clock. setProgress and setProgColor only store their
 * value and invalidate, so onDraw picks them up on the next frame.
 */
package com.chat.base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/** A ring that fills clockwise from the top with the progress (0–100), over a faint track. */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var progress = 0
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0x33FFFFFF
        strokeWidth = dp(3f)
    }
    private val progPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = 0xFFFFFFFF.toInt()
        strokeWidth = dp(3f)
    }
    private val rect = RectF()

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    fun setProgColor(color: Int) {
        progPaint.color = color
        invalidate()
    }

    /** Progress in percent, clamped to 0..100. */
    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = maxOf(backPaint.strokeWidth, progPaint.strokeWidth)
        // The ring fits the smaller side of the padded area and is centred in the other, inset by
        // half the stroke so the stroke stays inside. For example, a 100×60 view with no padding
        // and a 9 px stroke gives size 60 and a rect from (24.5, 4.5) to (75.5, 55.5).
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        // Too small to hold the stroke, so nothing is drawn.
        if (size <= stroke) return
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f + stroke / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f + stroke / 2f
        rect.set(left, top, left + size - stroke, top + size - stroke)
        canvas.drawArc(rect, 0f, 360f, false, backPaint)
        // Angle -90 is the top; progress 25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(rect, -90f, 360f * progress / 100f, false, progPaint)
    }
}
