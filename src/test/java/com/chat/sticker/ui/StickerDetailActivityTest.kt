/*
 * Opens the sticker detail screen for the cats category against a local server and an opened test
 * database, then taps the add button. Loading fetches the pack, shows its title and stores its
 * stickers locally. Adding posts the category and then reloads the category list. Afterwards the
 * button shows the added label and is disabled.
 */
package com.chat.sticker.ui

import android.content.Intent
import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.sticker.R
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.db.StickerDBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Adding a sticker pack from a sticker's detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class StickerDetailActivityTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openDb("sticker_test_uid") }

    @get:Rule
    val server = LocalApiServer { path ->
        when (path) {
            "/v1/sticker/user/sticker" ->
                """{"category":"cats","title":"Cats","added":false,"list":[{"path":"s/cat1.gif","category":"cats","format":"gif"}]}"""
            "/v1/sticker/user/category" -> """[{"category":"cats","title":"Cats"}]"""
            else -> """{"status":200}"""
        }
    }

    @Test
    fun addingThePackSendsItToTheServerAndShowsItAdded() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, StickerDetailActivity::class.java)
            .putExtra("category", "cats").putExtra("path", "s/other.gif")
        val activity = Robolectric.buildActivity(StickerDetailActivity::class.java, intent).setup().get()
        // Waits until the title from the server is shown.
        server.settle { activity.wkVBinding.nameTv.text.toString() == "Cats" }
        assertEquals(listOf("s/cat1.gif"), StickerDBManager.getInstance().findStickersByCategory("cats").map { it.path })

        activity.wkVBinding.addBtn.performClick()
        // Waits for all three requests and for the button to turn disabled.
        server.settle { server.calls.size >= 3 && !activity.wkVBinding.addBtn.isEnabled }

        // The order is strict: fetch the pack, add the category, then reload the category list.
        assertEquals(listOf("GET /v1/sticker/user/sticker ", "POST /v1/sticker/user/cats ", "GET /v1/sticker/user/category "), server.calls)
        assertEquals(app.getString(R.string.str_sticker_added), activity.wkVBinding.addBtn.text.toString())
        assertFalse(activity.wkVBinding.addBtn.isEnabled)
    }
}
