/*
 * Checks that buildUrl keeps the query already on the report URL and adds the reported chat, its
 * type, the moment and the source taken from the intent extras.
 */
package com.chat.base.act

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WKWebViewActivityTest {

    @Test
    fun reportPageGetsWhatIsReported() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WKWebViewActivity::class.java)
            .putExtra("url", "https://example.test/report?lang=en")
            .putExtra("channelID", "u42")
            .putExtra("channelType", 1.toByte())
            .putExtra("momentNo", "m7")
            .putExtra("source", "1")
        // channelType goes in as a Byte extra and must come out as the text "1".
        val uri = Uri.parse(WKWebViewActivity.buildUrl(intent))
        // lang was part of the original URL and must survive the added parameters.
        assertEquals("en", uri.getQueryParameter("lang"))
        assertEquals("u42", uri.getQueryParameter("channelID"))
        assertEquals("1", uri.getQueryParameter("channelType"))
        assertEquals("m7", uri.getQueryParameter("momentNo"))
        assertEquals("1", uri.getQueryParameter("source"))
    }
}
