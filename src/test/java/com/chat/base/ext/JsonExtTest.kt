/*
 * Checks that safeGetString turns a JSON null into the empty-string fallback instead of the text
 * "null", while an ordinary string value comes back unchanged.
 */
package com.chat.base.ext

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonExtTest {
    @Test
    fun aNullValueGivesTheFallbackNotTheTextNull() {
        val json = JSONObject("""{"channel_id":null,"uid":"u1"}""")
        assertEquals("", json.safeGetString("channel_id"))
        assertEquals("u1", json.safeGetString("uid"))
    }
}
