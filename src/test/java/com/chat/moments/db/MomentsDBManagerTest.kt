/*
 * Saves two notices into a database opened for one uid, reads them back, deletes one by id and
 * then clears the rest.
 */
package com.chat.moments.db

import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.Rule
import com.obmeren.base.db.OpenDbRule

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MomentsDBManagerTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openDb("moments_test_uid") }

    @Test
    fun noticesAreStoredReadBackNewestFirstAndDeleted() {
        val db = MomentsDBManager.getInstance()
        // The like is saved first with the earlier action_at of 100 and the comment second with
        // 200.
        db.saveMsg(MomentsDBMsg().apply {
            action = "like"; action_at = 100L; moment_no = "m1"; uid = "u1"; name = "A"
        })
        db.saveMsg(MomentsDBMsg().apply {
            action = "comment"; action_at = 200L; moment_no = "m1"; uid = "u2"; comment = "hi"; comment_id = 7
            content = "{\"moment_content\":\"text\"}"
        })

        val all = db.all
        // Reading returns the notices newest first, by action_at, so the comment comes first.
        assertEquals(listOf("comment", "like"), all.map { it.action })
        assertEquals(7, all[0].comment_id)
        assertEquals("{\"moment_content\":\"text\"}", all[0].content)

        // The id used here is the one read back from the database.
        assertTrue(db.deleteById(all[0].id))
        assertEquals(listOf("like"), db.all.map { it.action })
        assertTrue(db.clearAll())
        assertTrue(db.all.isEmpty())
    }
}
