/*
 * A vertical editor: a row of five tap targets sits above an EditText, and each tap builds a new
 * span and hands it to toggleStyle, which acts on the current selection. Toggling either cuts the
 * selected range out of existing spans of the same kind or adds the new span over it. getContent
 * turns the edited text into a rich-text message, so the span classes used here are the ones that
 * conversion reads.
 */
package com.chat.richeditor.component.wmview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.richeditor.msg.RichTextContent

/**
 * Rich text editor of edit_layout: a style bar (bold, italic, underline, strikethrough, red text)
 * over the text field. Each style button toggles its style on the selected text.
 */
class WMTextEditor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val editText: EditText = EditText(context)

    init {
        orientation = VERTICAL
        val bar = LinearLayout(context)
        bar.orientation = HORIZONTAL
        addStyleButton(bar, "B") { StyleSpan(Typeface.BOLD) }
        addStyleButton(bar, "I") { StyleSpan(Typeface.ITALIC) }
        addStyleButton(bar, "U") { UnderlineSpan() }
        addStyleButton(bar, "S") { StrikethroughSpan() }
        addStyleButton(bar, "A") { ForegroundColorSpan(Color.RED) }
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.gravity = Gravity.TOP or Gravity.START
        // Height 0 with weight 1 lets the text field fill all the height left under the style bar.
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    private fun addStyleButton(bar: LinearLayout, label: String, create: () -> CharacterStyle) {
        val button = TextView(context)
        button.text = label
        button.gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        button.setPadding(padding, padding, padding, padding)
        // A new span is created on every click, because one span object can be attached to only
        // one range of the text.
        button.setOnClickListener {
            toggleStyle(create())
        }
        bar.addView(button)
    }

    /**
     * Removes the style from the selection when a span of the same kind already covers it,
     * otherwise applies it. An empty selection does nothing.
     */
    fun toggleStyle(style: CharacterStyle) {
        // The selection may run backwards, so min and max order it; with no selection both ends
        // are -1, clamped to 0, and the next check returns.
        val start = minOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        val end = maxOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        if (start == end) return
        val text: Spannable = editText.text
        // getSpans matches the exact class of the new style; sameKind then separates bold from
        // italic, while for the other classes any span counts, so a red span matches an existing
        // colour span of any colour.
        val same = text.getSpans(start, end, style.javaClass).filter { sameKind(it, style) }
        if (same.isNotEmpty()) {
            same.forEach {
                val spanStart = text.getSpanStart(it)
                val spanEnd = text.getSpanEnd(it)
                val flags = text.getSpanFlags(it)
                text.removeSpan(it)
                if (spanStart < start) text.setSpan(it, spanStart, start, flags)
                // When the original object already holds the left part, the right part needs a
                // copy: a bold span over 0..10 with selection 3..6 becomes the original over 0..3
                // and a copy over 6..10.
                if (spanEnd > end) text.setSpan(if (spanStart < start) copyOf(it) else it, end, spanEnd, flags)
            }
        } else {
            // EXCLUSIVE_INCLUSIVE makes text typed right at the end of the range take the style,
            // but not text typed at its start.
            text.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }

    /**
     * Rebuilds a span with the same settings; classes not listed are wrapped instead.
     */
    private fun copyOf(span: CharacterStyle): CharacterStyle = when (span) {
        is StyleSpan -> StyleSpan(span.style)
        is ForegroundColorSpan -> ForegroundColorSpan(span.foregroundColor)
        is StrikethroughSpan -> StrikethroughSpan()
        is UnderlineSpan -> UnderlineSpan()
        else -> CharacterStyle.wrap(span)
    }

    private fun sameKind(a: CharacterStyle, b: CharacterStyle): Boolean =
        if (a is StyleSpan && b is StyleSpan) a.style == b.style else true

    /** The edited text as a rich-text message. */
    fun getContent(): RichTextContent = RichTextContent.fromSpanned(editText.text)
}
