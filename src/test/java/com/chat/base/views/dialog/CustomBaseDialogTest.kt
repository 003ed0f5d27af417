/*
 * Shows a CustomBaseDialog through the fragment manager, recreates the activity and expects
 * exactly one instance to come back. That requires the fragment manager to be able to restore the
 * dialog after recreation.
 */
package com.chat.base.views.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.chat.base.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CustomBaseDialogTest {

    @Test
    fun theShownDialogIsRestoredWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CustomBaseDialog("Tip", "Bind again?", cancelAction = null) {}.show(controller.get().supportFragmentManager, "tip")
        // show commits its fragment transaction asynchronously, so idling lets it land before
        // recreation; the second idle lets the restored dialog attach.
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, controller.get().supportFragmentManager.fragments.filterIsInstance<CustomBaseDialog>().size)
    }
}
