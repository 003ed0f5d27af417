package com.chat.base.views

import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.TextView

/**
 * Makes parts of a text clickable: every match of the custom pattern ([setRegexCUSTOM]) in the
 * colour of [setColorCUSTOM], and every web address (underlined when [setUnderlineURL]). A tap
 * goes to the click listener with the kind ("custom" or "url") and the tapped text.
 */
class WordToSpan {

    fun interface ClickListener {
        fun onClick(type: String, text: String)
    }

    private var colorCustom = Color.BLUE
    private var underlineUrl = false
    private var regexCustom: String? = null
    private var link: String = ""
    private var clickListener: ClickListener? = null

    fun setColorCUSTOM(color: Int): WordToSpan = apply { colorCustom = color }

    fun setUnderlineURL(underline: Boolean): WordToSpan = apply { underlineUrl = underline }

    fun setRegexCUSTOM(regex: String): WordToSpan = apply { regexCustom = regex }

    fun setLink(text: String): WordToSpan = apply { link = text }

    fun setClickListener(listener: ClickListener) {
        clickListener = listener
    }

    /** Shows the text with its clickable parts in [textView]. */
    fun into(textView: TextView): WordToSpan {
        val spannable = SpannableString(link)
        regexCustom?.takeIf { it.isNotEmpty() }?.let { pattern ->
            Regex(pattern).findAll(link).forEach { match ->
                spannable.setSpan(span(TYPE_CUSTOM, match.value, colorCustom, false), match.range.first, match.range.last + 1, 0)
            }
        }
        val matcher = Patterns.WEB_URL.matcher(link)
        while (matcher.find()) {
            spannable.setSpan(span(TYPE_URL, matcher.group(), textView.currentTextColor, underlineUrl), matcher.start(), matcher.end(), 0)
        }
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
        return this
    }

    private fun span(type: String, text: String, color: Int, underline: Boolean) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickListener?.onClick(type, text)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = underline
        }
    }

    companion object {
        const val TYPE_CUSTOM = "custom"
        const val TYPE_URL = "url"
    }
}
