/*
 * Computes the arc from the uptime clock on every draw and, while visible and attached, requests
 * the next animation frame, so it spins with no animator and stops redrawing once hidden or
 * detached.
 */
package com.chat.base.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.chat.base.ui.Theme

/**
 * An endless loading spinner: an accent arc turning round the centre while the view is shown.
 */
class RadialProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = dp(3f)
    }
    private val rect = RectF()

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 40 dp square; resolveSize keeps an exact size given by the parent.
        val size = dp(40f).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Uses the smaller side less twice the stroke width so the round-capped stroke stays
        // inside the view; a view too small for that draws nothing.
        val size = minOf(width, height) - paint.strokeWidth * 2
        if (size <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        rect.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f)
        // One turn every 1.2 s; the arc's length breathes between 40 and 280 degrees.
        val time = SystemClock.uptimeMillis() % 1200L
        val start = time * 360f / 1200f
        // At time 300 the start is 90 degrees and the sweep 40 + 240 × 0.5 = 160.
        val sweep = 40f + 240f * (if (time < 600L) time / 600f else (1200L - time) / 600f)
        paint.color = Theme.colorAccount
        canvas.drawArc(rect, start, sweep, false, paint)
        if (visibility == VISIBLE && isAttachedToWindow) {
            postInvalidateOnAnimation()
        }
    }
}
