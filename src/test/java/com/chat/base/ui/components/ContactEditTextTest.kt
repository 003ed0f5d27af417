/*
 * Inserts a mention span at the end of text with surrounding spaces and checks that getAllEntity
 * gives offsets into the trimmed text. Deleting a character inside the mention then drops its user
 * id.
 */
package com.chat.base.ui.components

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactEditTextTest {

    @Test
    fun mentionsArePlacedInTheTrimmedTextAndDroppedWhenEdited() {
        val input = ContactEditText(RuntimeEnvironment.getApplication())
        input.setText("  hi ")
        input.setSelection(5)
        input.addSpan("@bob ", "u1")
        // The raw text is now 10 characters, with the mention starting at 5. Trimming drops the 2
        // leading spaces, so the entity must report offset 3 and length 4, leaving out the
        // trailing space.
        val content = input.text.toString().trim()
        val entity = input.getAllEntity(content).single()
        assertEquals("@bob", content.substring(entity.offset, entity.offset + entity.length))
        assertEquals(listOf("u1"), input.getAllUIDs())

        // Raw indices 7 to 8 fall inside the mention (5 to 9), so this edit breaks it.
        input.text!!.delete(7, 8)
        assertEquals(emptyList<String>(), input.getAllUIDs())
    }
}
