/*
 * Checks that SelectTextHelper on a plain TextView, in select-all-without-popup mode, marks the
 * text with exactly one BackgroundColorSpan after a long press made as a user would.
 */
package com.chat.uikit.chat.provider

import android.app.Activity
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import com.chat.base.base.BaseApp
import com.solsario.faychat.PHONE
import com.solsario.faychat.longPressAsUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class, qualifiers = PHONE)
class SelectTextHelperTest {

    @Test
    fun aLongPressOnPlainTextSelectsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The same view is passed as both Builder arguments.
        val textView = TextView(activity).apply { text = "hello" }
        activity.setContentView(textView)
        // As in a chat text: select-all hands the menu to the chat, so the helper shows no popup of its own.
        SelectTextHelper.Builder(textView, textView).setSelectedAllNoPop(true).build()

        longPressAsUser(textView)

        val text = textView.text as Spanned
        // Exactly one background span over the text counts as selected; zero would mean the long
        // press selected nothing.
        assertEquals(1, text.getSpans(0, text.length, BackgroundColorSpan::class.java).size)
    }
}
