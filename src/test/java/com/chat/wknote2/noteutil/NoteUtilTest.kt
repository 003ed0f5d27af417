/*
 * Gives NoteUtil.inferContentTypes a note JSON whose content entries have no type field, and
 * checks the type filled in for each. The first entry has a video url and a cover, so it becomes
 * video; the second has only an image url, so it becomes img.
 */
package com.chat.wknote2.noteutil

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoteUtilTest {

    @Test
    fun untypedVideoAndImageContentGetTheirOwnTypes() {
        val json = """{"contents":[{"content":{"url":"memo/u1/v.mp4","cover":"memo/u1/c.png"}},{"content":{"url":"memo/u1/p.png"}}]}"""

        // inferContentTypes returns a JSON string, which is parsed again to read the contents
        // array in its original order.
        val contents = JSONObject(NoteUtil.inferContentTypes(json)).getJSONArray("contents")

        assertEquals("video", contents.getJSONObject(0).getString("type"))
        assertEquals("img", contents.getJSONObject(1).getString("type"))
    }
}
