/*
 * Slides a finger down a four-letter side bar. The listener must see touching start, each entered
 * letter once, and touching end on release.
 */
package com.chat.base.views.sidebar

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.chat.base.views.sidebar.listener.OnQuickSideBarTouchListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickSideBarViewTest {

    @Test
    fun slidingOverTheBarNamesEachLetterOnceThenLetsGo() {
        val bar = QuickSideBarView(RuntimeEnvironment.getApplication())
        bar.letters = listOf("A", "B", "C", "D")
        val events = mutableListOf<String>()
        bar.setOnQuickSideBarTouchListener(object : OnQuickSideBarTouchListener {
            override fun onLetterChanged(letter: String, position: Int, y: Float) {
                events += "$letter$position"
            }

            override fun onLetterTouching(touching: Boolean) {
                events += "touching=$touching"
            }
        })
        // Exact 60 by 400 measure and layout give the bar a fixed height to centre the letter
        // slots in.
        bar.measure(
            View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        )
        bar.layout(0, 0, 60, 400)
        // Four letters share 400 px at most 16dp (= 16 px at mdpi) each, centred: slots start at 168.
        touch(bar, MotionEvent.ACTION_DOWN, 170f)
        // 175 is still inside A's slot (168 to 184), so no second A is reported.
        touch(bar, MotionEvent.ACTION_MOVE, 175f)
        // 220 lands in D's slot (216 to 232); B and C are never named because no event fell in
        // their slots (184 to 216).
        touch(bar, MotionEvent.ACTION_MOVE, 220f)
        // Release reports touching=false without naming a letter again.
        touch(bar, MotionEvent.ACTION_UP, 220f)
        assertEquals(listOf("touching=true", "A0", "D3", "touching=false"), events)
    }

    private fun touch(view: View, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, 30f, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
