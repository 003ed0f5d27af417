/*
 * Shows the batch-forward summary dialog for a plan with one failure and saves the activity's
 * state. It then builds a new activity from that state and checks that the dialog fragment comes
 * back under its tag and is showing.
 */
package com.chat.uikit.dialog

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.chat.base.base.BaseApp
import com.chat.uikit.chat.BatchForwardCheckHelper
import com.chat.uikit.chat.BatchForwardFailureItem
import com.chat.uikit.chat.BatchForwardSendPlan
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The batch-forward result dialog comes back when the system restores its screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class BatchForwardResultDialogFragmentTest {

    /**
     * The AppCompat theme is set before setup, because AppCompatActivity requires a
     * Theme.AppCompat descendant.
     */
    private fun screen() = Robolectric.buildActivity(AppCompatActivity::class.java).apply {
        get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    }

    @Test
    fun theResultDialogIsRestoredWithItsScreen() {
        val first = screen().setup()
        val plan = BatchForwardSendPlan(emptyList(), listOf(BatchForwardFailureItem("u1", "Ann", "closed")), 5, 1)
        // showSummaryDialog must return true for this plan.
        assertTrue(BatchForwardCheckHelper.showSummaryDialog(first.get(), plan))
        // Runs the pending transaction so the dialog fragment is added before the state is saved.
        first.get().supportFragmentManager.executePendingTransactions()
        // Pause and stop come before saving state, following the activity lifecycle.
        val saved = Bundle().also { first.pause().stop().saveInstanceState(it) }

        val restored = screen().setup(saved).get()
        // The fragment is looked up by the tag it is expected to have been shown with.
        val dialog = restored.supportFragmentManager.findFragmentByTag("BatchForwardResultDialog") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
    }
}
