/*
 * Checks the home screen's "+" popup from what it shows, not from its source. The launcher's next
 * started intent opens HomeActivity, and the main looper is drained so its fragments exist. The
 * chats fragment's right icon then opens the popup, which the application shadow reports as the
 * latest one. Each row's label is read and compared, sorted, with strings from the uikit and scan
 * resources. The seat row, found by its label, must start ChatSeatListActivity.
 */
package com.solsario.faychat

import android.os.Looper
import android.widget.TextView
import com.chat.uikit.HomeActivity
import com.chat.uikit.fragment.chat.ConversationsFragment
import com.chat.uikit.seat.ChatSeatListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home screen's "+" popup, after a start with a stored session: it lists the entries the
 * modules registered (uikit and scan), and the seat entry opens the seat list.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class HomePlusMenuTest {

    @Test
    fun thePlusPopupListsTheModulesEntriesAndOpensTheSeatList() {
        val launcher = startWithStoredSession()
        // nextStartedActivity removes the intent it returns, so the launcher's HomeActivity intent
        // is read once here.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails on zero or on several ConversationsFragment instances, so exactly one
        // chats tab must be attached.
        val chats = home.supportFragmentManager.fragments.filterIsInstance<ConversationsFragment>().single()
        tapAsUser(chats.fragmentBinding.rightIv)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Each popup row is a ViewGroup whose child at index 1 is its label TextView. The rows'
        // order is not checked.
        val labels = (popup.contentView as android.view.ViewGroup).let { menu ->
            (0 until menu.childCount).map { ((menu.getChildAt(it) as android.view.ViewGroup).getChildAt(1) as TextView).text.toString() }
        }
        val app = RuntimeEnvironment.getApplication()
        // Both lists are sorted, so order is ignored, but the count matters: exactly these five
        // labels, with none added or dropped.
        assertEquals(listOf(com.chat.uikit.R.string.start_group_chat, com.chat.uikit.R.string.add_friends,
            com.chat.uikit.R.string.seat_manage, com.chat.uikit.R.string.message_grouping, com.chat.scan.R.string.wk_scan_module_scan)
            .map { app.getString(it) }.sorted(), labels.sorted())

        // The row index comes from the label list; a missing label gives indexOf -1, so getChildAt
        // returns no row.
        tapAsUser((popup.contentView as android.view.ViewGroup).getChildAt(labels.indexOf(app.getString(com.chat.uikit.R.string.seat_manage))))
        assertEquals(ChatSeatListActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
