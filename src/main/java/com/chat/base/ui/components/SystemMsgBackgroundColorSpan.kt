package com.chat.base.ui.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.LineBackgroundSpan

/**
 * The rounded pill behind a centred system message: each line's text gets a background of the
 * colour with corners of radius px, padding px wider than the text on each side.
 */
class SystemMsgBackgroundColorSpan(
    private val color: Int,
    private val radius: Int,
    private val padding: Int,
) : LineBackgroundSpan {

    private val rect = RectF()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int,
    ) {
        var lineEnd = end
        while (lineEnd > start && text[lineEnd - 1].isWhitespace()) lineEnd--
        if (lineEnd <= start) return
        val width = paint.measureText(text, start, lineEnd)
        val center = (left + right) / 2f
        rect.set(center - width / 2f - padding, top.toFloat(), center + width / 2f + padding, bottom.toFloat())
        backgroundPaint.color = color
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), backgroundPaint)
    }
}
