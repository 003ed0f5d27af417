/*
 * Holds a rich-text message as plain text plus a list of style entities, each with a type, offset,
 * length and value. fromSpanned builds it from the editor's spans, encodeMsg writes text and
 * entities as JSON, decodeMsg reads the text back, and toSpannable turns text and entities into
 * spans for display. Colour entities carry the colour as a #RRGGBB string that toSpannable parses
 * again.
 */
package com.chat.richeditor.msg

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgEntity
import com.chat.base.global.WKMsgContentType
import com.chat.richeditor.component.RichStyles
import org.json.JSONArray
import org.json.JSONObject

/**
 * Rich-text message (type 14): the plain text in "content" and its styled ranges in "entities"
 * (bold, italic, underline, strikethrough, color; see [RichStyles]). The shared decoder fills
 * [entities] from the message JSON; [encodeMsg] writes both.
 */
class RichTextContent() : WKMessageContent() {
    @JvmField
    var content: String = ""

    init {
        // Set in init so both constructors mark the content with the rich-text type.
        type = WKMsgContentType.WK_RICH_TEXT
    }

    constructor(content: String, entities: List<WKMsgEntity>) : this() {
        this.content = content
        this.entities = entities
        this.displayContent = content
    }

    override fun encodeMsg(): JSONObject {
        val json = JSONObject()
        json.put("content", content)
        val list = entities
        // The "entities" key is left out when the list is null or empty; a null entity value is
        // written as an empty string.
        if (!list.isNullOrEmpty()) {
            val array = JSONArray()
            for (entity in list) {
                array.put(
                    JSONObject()
                        .put("type", entity.type)
                        .put("offset", entity.offset)
                        .put("length", entity.length)
                        .put("value", entity.value ?: "")
                )
            }
            json.put("entities", array)
        }
        return json
    }

    override fun decodeMsg(jsonObject: JSONObject): WKMessageContent {
        // optString gives an empty string when "content" is absent; entities are not read in this
        // method.
        content = jsonObject.optString("content")
        displayContent = content
        return this
    }

    override fun getDisplayContent(): String = content

    override val searchableWord: String
        get() = content

    /**
     * The text with every known entity applied as a span; ranges outside the text are skipped.
     */
    fun toSpannable(): SpannableStringBuilder {
        val builder = SpannableStringBuilder(content)
        for (entity in entities ?: emptyList()) {
            val start = entity.offset
            val end = entity.offset + entity.length
            // With content "hello" (length 5), offset 3 and length 3 give end 6 and the entity is
            // skipped; zero or negative lengths are skipped as well.
            if (start < 0 || entity.length <= 0 || end > builder.length) continue
            val span: Any = when (entity.type) {
                RichStyles.bold -> StyleSpan(Typeface.BOLD)
                RichStyles.italic -> StyleSpan(Typeface.ITALIC)
                RichStyles.underline -> UnderlineSpan()
                RichStyles.strikethrough -> StrikethroughSpan()
                RichStyles.color -> {
                    // A value that parseColor rejects drops only this entity; continue moves on to
                    // the next one.
                    val color = runCatching { Color.parseColor(entity.value) }.getOrNull() ?: continue
                    ForegroundColorSpan(color)
                }
                else -> continue
            }
            // EXCLUSIVE_EXCLUSIVE keeps each span from growing when text is inserted at its edges.
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    companion object {
        /**
         * Builds the content from edited text: each style span becomes one entity over its range.
         */
        @JvmStatic
        fun fromSpanned(text: Spanned): RichTextContent {
            val entities = mutableListOf<WKMsgEntity>()
            // Asking for Any returns every span; the when below keeps only the style classes it
            // knows.
            for (span in text.getSpans(0, text.length, Any::class.java)) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                // Spans the keyboard holds while composing are not styles.
                if (start < 0 || end <= start || text.getSpanFlags(span) and Spanned.SPAN_COMPOSING != 0) continue
                var value = ""
                val type = when (span) {
                    is StyleSpan -> when (span.style) {
                        Typeface.BOLD -> RichStyles.bold
                        Typeface.ITALIC -> RichStyles.italic
                        else -> null
                    }
                    is UnderlineSpan -> RichStyles.underline
                    is StrikethroughSpan -> RichStyles.strikethrough
                    is ForegroundColorSpan -> {
                        // Keeps the low 24 bits and drops alpha, so Color.RED (0xFFFF0000) becomes
                        // "#FF0000".
                        value = String.format("#%06X", span.foregroundColor and 0xFFFFFF)
                        RichStyles.color
                    }
                    else -> null
                } ?: continue
                entities.add(WKMsgEntity().also {
                    it.type = type
                    it.offset = start
                    it.length = end - start
                    it.value = value
                })
            }
            // sortBy is stable, so entities at the same offset keep the order getSpans returned
            // them in.
            entities.sortBy { it.offset }
            return RichTextContent(text.toString(), entities)
        }
    }
}
