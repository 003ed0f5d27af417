/*
 * Checks that the burn-after-reading timer calls its delete callback from drawing only once the
 * view time plus the lifetime has passed. It calls it once, however often the view is drawn
 * afterwards.
 */
package com.chat.base.ui.components

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BurnAfterReadingTimerTest {

    /**
     * Measures, lays out and draws the view into a 50 by 50 bitmap, since the deletion is observed
     * only after a draw.
     */
    private fun drawn(timer: BurnAfterReadingTimer) {
        timer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        timer.layout(0, 0, timer.measuredWidth, timer.measuredHeight)
        timer.draw(Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun messageIsDeletedOnceOnlyAfterItsTimeIsUp() {
        val timer = BurnAfterReadingTimer(RuntimeEnvironment.getApplication())
        var deletions = 0
        // With 10 s to live counted from now, the deadline lies ahead, so this draw must not
        // delete.
        timer.setDestroyTime(10, System.currentTimeMillis(), false) { deletions++ }
        drawn(timer)
        assertEquals(0, deletions)

        // Viewed 30 s ago with 10 s to live: the time is already up.
        timer.setDestroyTime(10, System.currentTimeMillis() - 30_000L, false) { deletions++ }
        drawn(timer)
        // A second draw after expiry must not call the callback again, so the count stays at 1.
        drawn(timer)
        assertEquals(1, deletions)
    }
}
