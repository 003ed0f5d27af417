package com.chat.base.ui.components

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.chat.api.entity.message.WKMsgEntity
import com.chat.base.msg.ChatContentSpanType
import com.chat.base.ui.Theme

/**
 * The chat input: plain text with "@name" mentions. A mention is marked with the uid it names
 * and drawn in the accent colour; editing inside a mention turns it back into plain text. The
 * sender reads the mentioned uids and their places ([getAllUIDs], [getAllEntity]); editing a
 * sent message puts its mentions back ([setTextWithMentionEntities]).
 */
class ContactEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** A mention of [uid]; it holds while the text under it is still [label]. */
    private class MentionSpan(val uid: String, val label: String, color: Int) : ForegroundColorSpan(color)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                s.getSpans(0, s.length, MentionSpan::class.java).forEach { span ->
                    val spanStart = s.getSpanStart(span)
                    val spanEnd = s.getSpanEnd(span)
                    if (spanStart < 0 || s.subSequence(spanStart, spanEnd).toString() != span.label) {
                        s.removeSpan(span)
                    }
                }
            }
        })
    }

    /** Inserts [text] (e.g. "@name ") at the cursor as a mention of [uid]. */
    fun addSpan(text: String, uid: String) {
        val editable = this.text ?: return
        val at = selectionStart.coerceAtLeast(0)
        editable.insert(at, text)
        val label = text.trimEnd()
        editable.setSpan(MentionSpan(uid, label, Theme.colorAccount), at, at + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** The uids mentioned, in text order, each once. */
    fun getAllUIDs(): List<String> = mentionSpans().map { it.uid }.distinct()

    /**
     * The mentions as message entities placed in [content], the sent text (the input with its
     * leading and trailing blanks cut off).
     */
    fun getAllEntity(content: String): List<WKMsgEntity> {
        val editable = text ?: return emptyList()
        val base = editable.toString().indexOf(content).coerceAtLeast(0)
        return mentionSpans().mapNotNull { span ->
            val offset = editable.getSpanStart(span) - base
            val length = editable.getSpanEnd(span) - editable.getSpanStart(span)
            if (offset < 0 || offset + length > content.length) return@mapNotNull null
            WKMsgEntity().apply {
                type = ChatContentSpanType.mention
                this.offset = offset
                this.length = length
                value = span.uid
            }
        }
    }

    /** Shows [text] with the mention [entities] marked, the cursor at the end. */
    fun setTextWithMentionEntities(text: String?, entities: List<WKMsgEntity>?) {
        setText(text)
        val editable = this.text ?: return
        entities.orEmpty()
            .filter { it.type == ChatContentSpanType.mention && !it.value.isNullOrEmpty() }
            .filter { it.offset >= 0 && it.length > 0 && it.offset + it.length <= editable.length }
            .forEach {
                val label = editable.substring(it.offset, it.offset + it.length)
                editable.setSpan(MentionSpan(it.value, label, Theme.colorAccount), it.offset, it.offset + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        setSelection(editable.length)
    }

    private fun mentionSpans(): List<MentionSpan> {
        val editable = text ?: return emptyList()
        return editable.getSpans(0, editable.length, MentionSpan::class.java).sortedBy { editable.getSpanStart(it) }
    }
}
