/*
 * Opens the preview screen with a background's url, svg flag and both colour lists as extras. It
 * presses the one button labelled with R.string.sure, then checks two things: the activity
 * finishes with RESULT_OK, and resolving with no chat (null) now yields exactly that background.
 */
package com.chat.advanced.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chat.advanced.ChatBackground
import com.chat.advanced.ChatBackgroundStore
import com.chat.advanced.R
import com.chat.base.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class PreviewChatBgActivityTest {

    @Test
    fun confirmingThePreviewKeepsTheBackgroundForAllChats() {
        val app = RuntimeEnvironment.getApplication()
        // The svg flag goes in as 1 and is expected back as true in ChatBackground. The colour
        // strings are stored unchanged.
        val intent = Intent(app, PreviewChatBgActivity::class.java)
            .putExtra(ChatBgListActivity.EXTRA_URL, "file/preview/bg1.svg")
            .putExtra(ChatBgListActivity.EXTRA_IS_SVG, 1)
            .putExtra(ChatBgListActivity.EXTRA_LIGHT_COLORS, "ffffff,eeeeee,dddddd,cccccc")
            .putExtra(ChatBgListActivity.EXTRA_DARK_COLORS, "000000,111111,222222,333333")
        // setup() drives the activity to resumed, so its views exist before the search for the
        // button.
        val activity = Robolectric.buildActivity(PreviewChatBgActivity::class.java, intent).setup().get()

        val found = ArrayList<View>()
        // The search covers the whole decor view. single() fails if no view, or more than one
        // view, carries the text.
        activity.window.decorView.findViewsWithText(found, app.getString(R.string.sure), View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()

        // The result code is read through the Robolectric shadow, since the activity exposes no
        // getter for it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(
            ChatBackground("file/preview/bg1.svg", true, "ffffff,eeeeee,dddddd,cccccc", "000000,111111,222222,333333"),
            ChatBackgroundStore.resolve(null),
        )
    }
}
