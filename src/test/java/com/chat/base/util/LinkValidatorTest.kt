/*
 * extractSingleLink returns the one link in a text, query string included, and the empty string
 * when the text holds two links or none.
 */
package com.chat.base.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LinkValidatorTest {
    @Test
    fun onlyATextWithExactlyOneLinkHasALink() {
        assertEquals("https://example.org/a?b=1", LinkValidator.extractSingleLink("see https://example.org/a?b=1 now"))
        assertEquals("", LinkValidator.extractSingleLink("https://a.org and www.b.org"))
        assertEquals("", LinkValidator.extractSingleLink("no link here"))
    }
}
