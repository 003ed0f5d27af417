/*
 * Saves three words, then saves word 2 again at a higher version marked as deleted. It reads the
 * match entries through ProhibitWordModel, using a normalizer that trims and lowercases.
 */
package com.chat.uikit.message

import com.chat.api.entity.prohibitWord.ProhibitWord
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.db.ProhibitWordDB
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.Rule
import com.obmeren.base.db.OpenDbRule

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ProhibitWordModelTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openDb("prohibit_test_uid") }

    private fun word(id: Int, text: String, version: Long, deleted: Int = 0) = ProhibitWord().apply {
        this.id = id; content = text; this.version = version; is_deleted = deleted; created_at = ""
    }

    @Test
    fun syncedWordsAreMatchedAndAWordDeletedByALaterSyncIsNoLongerMatched() {
        // Word 3 is only spaces, so trimming leaves it empty. The expected result holds only
        // "Spam", so both the blank word and the deleted word must be left out.
        ProhibitWordDB.getInstance().saveAll(listOf(word(1, "Spam", 3), word(2, "Scam", 4), word(3, "  ", 5)))
        // Same id 2, now at version 6 with is_deleted 1. This turns the stored word 2 into a
        // deleted one and raises the max version to 6, above word 3's version of 5.
        ProhibitWordDB.getInstance().saveAll(listOf(word(2, "Scam", 6, deleted = 1)))

        // Each entry keeps the original text beside the normalizer's output, for example "Spam"
        // with "spam".
        val entries = ProhibitWordModel.getInstance().getMatchEntries { it.trim().lowercase() }

        assertEquals(listOf("Spam" to "spam"), entries.map { it.original to it.normalized })
        assertEquals(6L, ProhibitWordDB.getInstance().getMaxVersion())
    }
}
