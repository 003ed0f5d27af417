/*
 * Checks the top-level parsers for moment notices. When there are images, the first one is taken
 * even if a video cover is present, and the cover alone gives VIDEO. Text that is not JSON yields
 * an empty MomentsContent. An action that is not known maps to OTHER.
 */
package com.chat.moments.activities

import com.chat.base.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MomentsMsgContentTest {

    @Test
    fun noticeContentShowsFirstImageBeforeVideoAndReadsActions() {
        val content = parseContent(
            "{\"imgs\":[\"a.png\",\"b.png\"],\"video_conver_path\":\"v.png\",\"moment_content\":\"hi\"}"
        )
        assertEquals(MomentsContent("hi", "a.png", MomentsContentType.IMAGE), content)
        assertEquals(MomentsContentType.VIDEO, parseContent("{\"video_conver_path\":\"v.png\"}").type)
        assertEquals(MomentsContent(), parseContent("not json"))
        assertEquals(MomentsAction.LIKE, parseAction("like"))
        assertEquals(MomentsAction.OTHER, parseAction("remind"))
    }
}
