package com.chat.base.ui.components

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A coloured clickable stretch of text (link, mention), optionally underlined; the click goes to
 * [IClick]. [clickableContent] says what it stands for.
 */
class NormalClickableSpan(
    private val isUnderline: Boolean,
    private val color: Int,
    val clickableContent: NormalClickableContent,
    private val iClick: IClick,
) : ClickableSpan() {

    fun interface IClick {
        fun onClick(view: View)
    }

    override fun onClick(widget: View) {
        iClick.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = isUnderline
    }
}
