/*
 * Holds a count, the text it shows and a pop scale. setCount turns the count into text, restarts
 * the pop and asks for a new layout; onMeasure sizes the view to the pill for that text; onDraw
 * draws the pill and text scaled by the current pop. The pill is at least as wide as it is tall,
 * so one digit gives a circle and longer text a wider capsule.
 */
package com.chat.base.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.chat.base.ui.Theme

/**
 * A count in an accent pill (the unread count of the chat's scroll-down button, the new-friend
 * count); nothing is drawn for 0. Counts above 99 show as "99+". An animated change pops the pill.
 */
class CounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var count = 0
    private var text = ""
    private var scale = 1f
    private var animator: ValueAnimator? = null

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textAlign = Paint.Align.CENTER
        textSize = dp(12f)
    }
    private val rect = RectF()

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    fun setCount(count: Int, animated: Boolean) {
        // Returns early only when the count is unchanged and text is already shown; a repeated 0
        // runs through again and resets the scale.
        if (this.count == count && text.isNotEmpty()) return
        this.count = count
        text = when {
            count <= 0 -> ""
            count > 99 -> "99+"
            else -> count.toString()
        }
        animator?.cancel()
        // Pops only when attached and showing a count, growing from 0.7 to full size over 200 ms;
        // otherwise the scale goes straight to full.
        if (animated && isAttachedToWindow && count > 0) {
            animator = ValueAnimator.ofFloat(0.7f, 1f).apply {
                duration = 200
                addUpdateListener {
                    scale = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            scale = 1f
        }
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = dp(20f)
        // The width is the text width plus 6 dp on each side, never less than the 20 dp height;
        // for 150, shown as "99+", that is the width of "99+" plus 12 dp.
        val width = maxOf(height, textPaint.measureText(text) + dp(12f))
        setMeasuredDimension(
            resolveSize(width.toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height.toInt() + paddingTop + paddingBottom, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (text.isEmpty()) return
        val cx = width / 2f
        val cy = height / 2f
        val h = dp(20f) * scale
        val w = maxOf(dp(20f), textPaint.measureText(text) + dp(12f)) * scale
        rect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f)
        fillPaint.color = Theme.colorAccount
        canvas.drawRoundRect(rect, h / 2f, h / 2f, fillPaint)
        // ascent is negative, so subtracting half of descent plus ascent puts the text's vertical
        // middle on cy.
        val baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.save()
        canvas.scale(scale, scale, cx, cy)
        canvas.drawText(text, cx, baseline, textPaint)
        canvas.restore()
    }
}
