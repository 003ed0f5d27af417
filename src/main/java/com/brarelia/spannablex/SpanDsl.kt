package com.brarelia.spannablex

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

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
    fun CharSequence.n0(block: SpanDsl.() -> Unit) {
        builder.append(a(this, textView).apply(block).o0())
    }

    /** Appends this text at [size] dp. */
    fun CharSequence.b(size: Int) {
        n0 { b(size) }
    }

    /** Colours the whole text of this block. */
    fun s(color: Int) {
        setSpan(ForegroundColorSpan(color))
    }

    /** Sizes the whole text of this block at [size] dp. */
    fun b(size: Int) {
        setSpan(AbsoluteSizeSpan(size, true))
    }

    private fun setSpan(span: Any) {
        builder.setSpan(span, 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** The text built so far. */
    fun o0(): SpannableStringBuilder = builder

    companion object {
        @JvmStatic
        fun a(text: CharSequence?, textView: TextView?): SpanDsl = SpanDsl(text, textView)
    }
}
