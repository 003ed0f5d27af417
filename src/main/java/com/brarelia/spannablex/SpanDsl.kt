package com.brarelia.spannablex

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.brarelia.spannablex.utils.DrawableSize
import com.brarelia.spannablex.utils.DrawableSizeKt

/**
 * Builds a SpannableStringBuilder: pieces are appended in order, each with the spans its own block
 * sets; style calls made directly in a block apply to that block's whole text.
 */
class SpanDsl private constructor(
    text: CharSequence?,
    private val textView: TextView?
) {
    private val builder = SpannableStringBuilder(text ?: "")

    /** Appends this text, styled by [block]. */
    fun CharSequence.span(block: SpanDsl.() -> Unit) {
        builder.append(create(this, textView).apply(block).build())
    }

    /** Appends this text at [dp] dp. */
    fun CharSequence.size(dp: Int) {
        span { size(dp) }
    }

    /** Appends this text unstyled (null appends nothing); returns this builder so a gap can follow. */
    fun CharSequence?.text(): SpanDsl {
        builder.append(this ?: "")
        return this@SpanDsl
    }

    /** Appends an empty gap [width] px wide. */
    fun space(width: Int) {
        appendSpanned(GapSpan(width))
    }

    /**
     * Appends [drawable] as an image, [marginLeft] px after the text before it and [marginRight] px
     * before what follows: sized by [size], else to the text view's text size, else its own size;
     * [align] is a DynamicDrawableSpan alignment (bottom when null).
     */
    fun image(drawable: Drawable, size: DrawableSize?, align: Int?, marginRight: Int?, marginLeft: Int?) {
        if (size != null) DrawableSizeKt.setDrawableBounds(drawable, size.width, size.height)
        else DrawableSizeKt.fitDrawableToView(drawable, textView)
        marginLeft?.let { space(it) }
        appendSpanned(ImageSpan(drawable, align ?: DynamicDrawableSpan.ALIGN_BOTTOM))
        marginRight?.let { space(it) }
    }

    private fun appendSpanned(span: Any) {
        val start = builder.length
        builder.append(" ")
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Colours the whole text of this block. */
    fun color(color: Int) {
        setSpan(ForegroundColorSpan(color))
    }

    /** Sizes the whole text of this block at [dp] dp. */
    fun size(dp: Int) {
        setSpan(AbsoluteSizeSpan(dp, true))
    }

    private fun setSpan(span: Any) {
        builder.setSpan(span, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** The text built so far. */
    fun build(): SpannableStringBuilder = builder

    /** Takes [width] px and draws nothing. */
    private class GapSpan(private val width: Int) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) = Unit
    }

    companion object {
        @JvmStatic
        fun create(text: CharSequence?, textView: TextView?): SpanDsl = SpanDsl(text, textView)
    }
}
