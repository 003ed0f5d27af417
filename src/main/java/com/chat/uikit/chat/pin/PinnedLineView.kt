/*
 * Draws a column of rounded segments, one per pinned item up to four, plus a highlight over the
 * segment of the current item. updateIndicator stores the count and moves position, a float index,
 * to the new index either at once or over 200 ms. onDraw lays out equal segments with 2 dp gaps.
 * It places the highlight from position relative to the first visible index.
 */
package com.chat.uikit.chat.pin

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.chat.uikit.R

/**
 * The vertical indicator at the left of the pinned bar: one segment per pinned message (at most
 * four visible), the segment of the shown message highlighted.
 */
class PinnedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(80, 0x52, 0x8F, 0xFA)
    }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.lineViewColor_528FFA)
    }
    private val rect = RectF()
    private var total = 0
    /**
     * A float, so the highlight can be drawn between two segments during the animation.
     */
    private var position = 0f
    private var animator: ValueAnimator? = null

    fun updateIndicator(index: Int, count: Int, animate: Boolean) {
        animator?.cancel()
        total = count
        // Clamped into 0..count-1; with a count of 0 the target is 0.
        val target = index.coerceIn(0, (count - 1).coerceAtLeast(0)).toFloat()
        // The animation starts from the current position, which may be mid-way if an earlier
        // animation was cancelled.
        if (!animate || count <= 1) {
            position = target
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(position, target).apply {
            duration = 200
            addUpdateListener {
                position = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (total <= 0) return
        val visible = minOf(total, MAX_VISIBLE)
        val gap = resources.displayMetrics.density * 2f
        // For example, height 100 px at density 2 with four segments gives a 4 px gap and segments
        // of (100 - 12) / 4 = 22 px.
        val segment = (height - gap * (visible - 1)) / visible
        val radius = width / 2f
        // The window of visible segments follows the selected one.
        val first = (position - (MAX_VISIBLE - 1)).coerceIn(0f, (total - visible).toFloat())
        for (i in 0 until visible) {
            // The track segments never move; only the highlight's offset reflects the window.
            val top = i * (segment + gap)
            rect.set(0f, top, width.toFloat(), top + segment)
            canvas.drawRoundRect(rect, radius, radius, trackPaint)
        }
        val selectedTop = (position - first) * (segment + gap)
        rect.set(0f, selectedTop, width.toFloat(), selectedTop + segment)
        canvas.drawRoundRect(rect, radius, radius, selectedPaint)
    }

    private companion object {
        const val MAX_VISIBLE = 4
    }
}
