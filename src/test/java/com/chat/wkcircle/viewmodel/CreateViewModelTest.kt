/*
 * Tests that CreateViewModel refuses a circle whose description holds a prohibited word. It saves
 * the word into the prohibited-word database, reloads the word model, and switches the check on
 * through the cached app config. After createCircle it waits for a Failed status carrying the
 * prohibited-word string resource, and then checks that no request reached the LocalApiServer, so
 * the cover was not uploaded and the circle was not sent.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.entity.prohibitWord.ProhibitWord
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.dialog.CircleSelectTypeDialog
import com.chat.base.global.WKAPPConfig
import com.chat.base.global.WKConfig
import com.chat.base.kotlin.StatusConst
import com.chat.uikit.R
import com.chat.uikit.message.ProhibitWordModel
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.db.ProhibitWordDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Creating a circle: a description holding a prohibited word is refused before the cover is uploaded or anything is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CreateViewModelTest {

    /**
     * The prohibited words are kept in this user's database, which has to be open before words are
     * saved.
     */
    @get:Rule
    val openDb = OpenDbRule { DBManager.openDb("circle_create_test_uid") }

    /**
     * Every path is answered with success, so any request would show up in calls.
     */
    @get:Rule
    val server = LocalApiServer { """{"status":200}""" }

    @Test
    fun aProhibitedWordInTheDescriptionStopsCreation() {
        // Saved in lower case while the description has "CASINO", so the match has to ignore case.
        ProhibitWordDB.getInstance().saveAll(listOf(ProhibitWord().apply {
            id = 1; content = "casino"; version = 1; is_deleted = 0; created_at = ""
        }))
        // Reloaded so that the model holds the word just saved.
        ProhibitWordModel.getInstance().reloadWords()
        // The server's app config switches the prohibited-word check on.
        WKConfig.getInstance().cacheAppConfig(WKAPPConfig.defaultConfig().apply { is_open_prohibit_words = 1 })
        val app = RuntimeEnvironment.getApplication()
        val viewModel = CreateViewModel()
        // A real one-byte cover file, so the cover check passes and only the text can stop the
        // creation.
        viewModel.circleCover.value = app.filesDir.resolve("cover.png").apply { writeBytes(byteArrayOf(1)) }.path
        viewModel.circleType.value = CircleSelectTypeDialog.SelectTypeItem("public", 1, true)

        try {
            viewModel.createCircle(app, "Hikers", "Weekend CASINO trips")
            server.settle { viewModel.status.value == StatusConst.Status.Failed }
        } finally {
            // The cached config is cleared in finally, so the check stays off for tests that
            // follow.
            WKConfig.getInstance().cacheAppConfig(null)
        }
        // Status msg is the prohibited-word string resource.
        assertEquals(app.getString(R.string.contain_prohibit_word), viewModel.status.value!!.msg)
        // Gives a late upload or create request 200 ms to arrive before the check for an empty
        // call list.
        Thread.sleep(200)
        assertTrue(server.calls.isEmpty())
    }
}
