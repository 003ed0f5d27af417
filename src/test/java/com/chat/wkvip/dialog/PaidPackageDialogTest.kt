/*
 * Runs PaidPackageDialog inside a bare FragmentActivity in a phone configuration. One test
 * recreates the activity and counts the dialogs the fragment manager holds afterwards. The other
 * taps confirm before any choice and checks that the callback collected nothing. The main looper
 * is idled after show and after recreate so that the fragment transactions complete.
 */
package com.chat.wkvip.dialog

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.chat.base.base.BaseApp
import com.chat.wkvip.R
import com.solsario.faychat.PHONE
import com.solsario.faychat.tapAsUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class, qualifiers = PHONE)
class PaidPackageDialogTest {

    /**
     * A single package; both tests pass this same list.
     */
    private val packages = listOf(PaidPackageDialog.PaidPackageModel("group_500", false, "500人", "30", "18", "6折", "500"))

    @Test
    fun theShownDialogIsRestoredWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        PaidPackageDialog("u1", 1, "Me", paidPackageList = packages) {}.show(controller.get().supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one dialog after recreation: the restored instance, not a second copy.
        assertEquals(1, controller.get().supportFragmentManager.fragments.filterIsInstance<PaidPackageDialog>().size)
    }

    @Test
    fun confirmBeforeAnyPackageIsChosenChoosesNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chosen = mutableListOf<PaidPackageDialog.PaidPackageModel>()
        val dialog = PaidPackageDialog("u1", 1, "Me", paidPackageList = packages) { chosen += it }
        dialog.show(activity.supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        // The tap goes to the confirm view found in the shown dialog's window.
        tapAsUser(dialog.requireDialog().findViewById(R.id.tv_confirm))
        // Confirming with nothing chosen must not call the callback.
        assertEquals(emptyList<PaidPackageDialog.PaidPackageModel>(), chosen)
    }
}
