/*
 * Checks getOnlineTime against the utility's own current seconds. 30 s ago reads as just now, 5
 * minutes and 3 hours read as the number plus a unit string, and 8 days gives empty text.
 */
package com.chat.base.util

import com.chat.base.R
import com.chat.base.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WKTimeUtilsTest {
    @Test
    fun lastSeenIsJustThenMinutesHoursDaysAndNothingAfterAWeek() {
        val context = BaseApp.context
        val time = WKTimeUtils.getInstance()
        // Taking now from the same utility keeps the offsets exact, whatever clock it reads.
        val now = time.currentSeconds
        assertEquals(context.getString(R.string.str_just), time.getOnlineTime(now - 30, context))
        assertEquals("5" + context.getString(R.string.circle_minute), time.getOnlineTime(now - 5 * 60, context))
        assertEquals("3" + context.getString(R.string.circle_hour), time.getOnlineTime(now - 3 * 3600, context))
        assertEquals("", time.getOnlineTime(now - 8 * 86400, context))
    }
}
