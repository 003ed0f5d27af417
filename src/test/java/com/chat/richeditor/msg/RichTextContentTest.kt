/*
 * Checks that bold and colour styles applied in the rich text editor survive encoding to a message
 * body and decoding back into a Spannable, and that toggling a style twice removes it. The first
 * test selects ranges, toggles spans and registers RichTextContent. It then encodes the editor's
 * content, decodes it from a string and compares the rebuilt text and span ranges with the
 * selections it made.
 */
package com.chat.richeditor.msg

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.chat.api.MessageContentHelp
import com.chat.richeditor.component.wmview.WMTextEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RichTextContentTest {

    @Test
    fun textStyledInTheEditorArrivesWithItsStyles() {
        val editor = WMTextEditor(RuntimeEnvironment.getApplication())
        editor.editText.setText("hello rich world")
        // Selection 0..5 is the word "hello", the exact range the bold span must keep after the
        // round trip.
        editor.editText.setSelection(0, 5)
        editor.toggleStyle(StyleSpan(Typeface.BOLD))
        // Selection 6..10 is the word "rich", where the red span is expected later.
        editor.editText.setSelection(6, 10)
        editor.toggleStyle(ForegroundColorSpan(Color.RED))

        MessageContentHelp.registerContentClassSafely(RichTextContent::class.java)
        // The body gets a "type" entry of 14 next to the encoded content before it is turned into
        // a string and decoded again.
        val body = editor.getContent().encodeMsg().put("type", 14)
        val received = MessageContentHelp.decodeFromString(body.toString()) as RichTextContent
        val shown = received.toSpannable()

        assertEquals("hello rich world", shown.toString())
        // single() fails the test if the round trip left no StyleSpan or more than one.
        val bold = shown.getSpans(0, shown.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals(0 to 5, shown.getSpanStart(bold) to shown.getSpanEnd(bold))
        val color = shown.getSpans(0, shown.length, ForegroundColorSpan::class.java).single()
        assertEquals(Color.RED, color.foregroundColor)
        assertEquals(6 to 10, shown.getSpanStart(color) to shown.getSpanEnd(color))
    }

    @Test
    fun togglingAStyleTwiceRemovesIt() {
        val editor = WMTextEditor(RuntimeEnvironment.getApplication())
        editor.editText.setText("plain")
        editor.editText.setSelection(0, 5)
        editor.toggleStyle(StyleSpan(Typeface.ITALIC))
        editor.toggleStyle(StyleSpan(Typeface.ITALIC))
        // A second identical italic toggle over the same selection must leave no entities; both
        // null and an empty list pass.
        assertTrue(editor.getContent().entities.isNullOrEmpty())
    }
}
