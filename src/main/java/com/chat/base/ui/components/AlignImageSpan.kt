package com.chat.base.ui.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.view.View

/**
 * An image inside text that can be tapped (the text's movement method calls [onClick]). With
 * [ALIGN_TEXT_CENTER] the image is centred on the text of its line rather than on the line box.
 */
abstract class AlignImageSpan(drawable: Drawable, private val alignment: Int) :
    ImageSpan(drawable, if (alignment == ALIGN_TEXT_CENTER) ALIGN_BASELINE else alignment) {

    abstract fun onClick(view: View)

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (alignment != ALIGN_TEXT_CENTER) return super.getSize(paint, text, start, end, fm)
        val bounds = drawable.bounds
        if (fm != null) {
            val textFm = paint.fontMetricsInt
            val textHeight = textFm.descent - textFm.ascent
            val center = textFm.ascent + textHeight / 2
            fm.ascent = minOf(textFm.ascent, center - bounds.height() / 2)
            fm.descent = maxOf(textFm.descent, center + bounds.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        if (alignment != ALIGN_TEXT_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
            return
        }
        val d = drawable
        val fm = paint.fontMetricsInt
        val center = y + (fm.ascent + fm.descent) / 2
        canvas.save()
        canvas.translate(x, (center - d.bounds.height() / 2).toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    companion object {
        /** Centre the image on the text of its line. */
        const val ALIGN_TEXT_CENTER = 4
    }
}
