/*
 * Checks that touches on the list's header area are passed to a view set underneath, and that this
 * area follows scrolling. With the header bottom at 100, a touch at 50 reaches the target and one
 * at 150 does not.
 */
package com.chat.base.views

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoEventRecycleViewTest {

    @Test
    fun touchesOnTheHeaderGoToTheViewUnderneathUntilTheListScrolls() {
        val context = RuntimeEnvironment.getApplication()
        val underneath = mutableListOf<Float>()
        val target = View(context).apply {
            setOnTouchListener { _, event -> underneath += event.y; true }
        }
        val list = NoEventRecycleView(context)
        list.setView(target, View(context))
        list.setHeaderViewY(100)

        list.dispatchTouchEvent(down(50f))
        list.dispatchTouchEvent(down(150f))
        // Only the touch above the header bottom reached the target.
        assertEquals(listOf(50f), underneath)

        // Scrolled up by 60 px: the header's bottom is now at 40.
        list.onScrollListener.onScrolled(list, 0, 60)
        // 50 is now below the header bottom at 40, so the touch stays with the list and the target
        // still holds only the first y.
        list.dispatchTouchEvent(down(50f))
        assertEquals(listOf(50f), underneath)
    }

    private fun down(y: Float): MotionEvent {
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, y, 0)
    }
}
