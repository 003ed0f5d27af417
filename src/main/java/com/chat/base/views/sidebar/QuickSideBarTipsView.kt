package com.chat.base.views.sidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * The bubble beside a [QuickSideBarView] that shows the letter being touched, at the height of
 * that letter in the bar.
 */
class QuickSideBarTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var text: String = ""
    private var centerY = 0f
    private var bubbleColor = Color.GRAY
    private val bubbleSize: Float
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics)
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28f, resources.displayMetrics)
    }
    private val rect = RectF()

    /** Shows [text] with its bubble centred at [y] (the letter's centre in the side bar). */
    fun setText(text: String, position: Int, y: Float) {
        this.text = text
        this.centerY = y
        invalidate()
    }

    /** The bubble's colour (the view itself stays transparent). */
    override fun setBackgroundColor(color: Int) {
        bubbleColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (text.isEmpty()) return
        val size = bubbleSize
        val top = (centerY - size / 2f).coerceIn(0f, maxOf(0f, height - size))
        val left = (width - size) / 2f
        rect.set(left, top, left + size, top + size)
        bubblePaint.color = bubbleColor
        canvas.drawRoundRect(rect, size / 2f, size / 2f, bubblePaint)
        val baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, rect.centerX(), baseline, textPaint)
    }
}
