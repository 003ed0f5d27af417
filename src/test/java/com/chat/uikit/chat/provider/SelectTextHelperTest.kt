package com.chat.uikit.chat.provider

import android.app.Activity
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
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
        val textView = TextView(activity).apply { text = "hello" }
        activity.setContentView(textView)
        // Built as TextSelectionBinder builds it for a chat text; its popup items are left out, as no popup shows.
        SelectTextHelper.Builder(textView, textView)
            .setCursorHandleColor(ContextCompat.getColor(activity, com.chat.uikit.R.color.colorAccent))
            .setCursorHandleSizeInDp(22f)
            .setSelectedColor(ContextCompat.getColor(activity, com.chat.uikit.R.color.transparent))
            .setSelectAll(true)
            .setScrollShow(false)
            .setSelectedAllNoPop(true)
            .setMagnifierShow(true)
            .setPopSpanCount(2)
            .setPopDelay(100)
            .setFlame(0)
            .setLongPressBlocker { false }
            .setPopMaxItemCount(3)
            .build()

        longPressAsUser(textView)

        val text = textView.text as Spanned
        assertEquals(1, text.getSpans(0, text.length, BackgroundColorSpan::class.java).size)
    }
}
