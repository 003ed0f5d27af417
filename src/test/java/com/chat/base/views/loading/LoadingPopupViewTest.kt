/*
 * Shows the loading popup twice in a row, so the second call replaces the first. It checks that
 * isShowing is true after the looper runs and false once hide has run.
 */
package com.chat.base.views.loading

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingPopupViewTest {

    @Test
    fun showReplacesTheLoadingOnScreenAndHideDismissesIt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        LoadingPopupView.show(activity, "wait")
        LoadingPopupView.show(activity, "wait again")
        // The state is read only after idling, so any work posted by show has run.
        ShadowLooper.idleMainLooper()
        assertTrue(LoadingPopupView.isShowing())
        LoadingPopupView.hide()
        // Idling again lets the dismissal finish before isShowing is checked.
        ShadowLooper.idleMainLooper()
        assertFalse(LoadingPopupView.isShowing())
    }
}
