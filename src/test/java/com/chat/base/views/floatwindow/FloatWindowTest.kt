/*
 * Builds a floating window with one view, then another, and checks that the second build dismisses
 * the first and that destroy removes the one left. Listeners must see show and dismiss in that
 * order. Whether a view has a parent shows whether it is attached.
 */
package com.chat.base.views.floatwindow

import android.app.Application
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatWindowTest {

    @Test
    fun aNewWindowReplacesTheShownOneAndDestroyRemovesIt() {
        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<String>()
        // Each listener records only show and dismiss, tagged with its name, so one list captures
        // the order across both windows.
        fun listener(name: String) = object : ViewStateListener {
            override fun onPositionUpdate(x: Int, y: Int) {}
            override fun onShow() { events += "$name shown" }
            override fun onHide() {}
            override fun onDismiss() { events += "$name dismissed" }
            override fun onMoveAnimStart() {}
            override fun onMoveAnimEnd() {}
            override fun onBackToDesktop() {}
        }
        val first = View(app)
        val second = View(app)
        FloatWindow.with(app).setView(first).setX(0, 0.75f).setY(1, 0.3f)
            .setMoveType(3, 0, 0).setDesktopShow(true).setViewStateListener(listener("first")).build()
        assertNotNull(first.parent)
        // Building again while the first window is shown must give "first dismissed" before
        // "second shown".
        FloatWindow.with(app).setView(second).setViewStateListener(listener("second")).build()
        FloatWindow.destroy()
        assertNull(first.parent)
        assertNull(second.parent)
        assertEquals(listOf("first shown", "first dismissed", "second shown", "second dismissed"), events)
    }
}
