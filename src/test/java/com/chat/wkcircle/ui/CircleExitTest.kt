/*
 * Robolectric tests that drive the circle screens against a LocalApiServer rule, which answers
 * each request by its path and records each call. The first test opens the mutual-circles list and
 * a circle's detail screen, taps exit, confirms the dialog, and then checks from the recorded
 * paths that the list read itself again after the exit call. The other two tests wait for a first
 * page of 10 members, then call the refresh layout's private load-more listener, which they reach
 * by reflection, and wait for the adapter to hold 20 rows. Each wait is a server.settle call whose
 * condition is read again until it holds.
 */
package com.chat.wkcircle.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.uikit.kotlin.activity.MutualCircleActivity
import com.chat.circle.R
import com.chat.wkcircle.adapter.CircleDetailAdapter
import com.chat.wkcircle.adapter.CircleMemberRemoveAdapter
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.solsario.faychat.PHONE
import com.solsario.faychat.tapAsUser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Leaving a circle from its detail screen makes the open mutual-circles list read itself again;
 * the detail screen's and the member management screen's member lists load their next page at
 * the end of the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class, qualifiers = PHONE)
class CircleExitTest {

    /**
     * Counter behind memberPage; JUnit makes a new test instance for each test, so the ids start
     * again at 1 in every test.
     */
    private var lastMemberId = 0L

    /** A full page of 10 members, each page with new ids. */
    private fun memberPage() = (1..10).joinToString(",", """{"status":200,"count":30,"list":[""", "]}") {
        // Ids keep rising across calls, so the first page holds ids 1 to 10 and the second 11 to
        // 20; the reply's count of 30 leaves more pages to load.
        val id = ++lastMemberId
        """{"id":$id,"uid":"m$id","name":"M$id","short_no":"","circle_role":3}"""
    }

    /**
     * Reads the layout's private mLoadMoreListener field; a null value is turned into an
     * AssertionError, so a screen that never set the listener fails with that message instead of a
     * null pointer.
     */
    private fun loadMoreListener(layout: SmartRefreshLayout) =
        SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
            .get(layout) as OnLoadMoreListener? ?: throw AssertionError("no load-more listener is set")

    /**
     * Search returns circle 7 with circle_role 3, the members page returns the next page of 10,
     * and every other path, exit and commoncircle included, gets a bare status 200.
     */
    @get:Rule
    val server = LocalApiServer { path ->
        if (path.endsWith("/circle/search")) """{"status":200,"id":7,"name":"Hikers","circle_no":"c7","circle_role":3}"""
        else if (path.endsWith("/circle/members/page")) memberPage()
        else """{"status":200}"""
    }

    @Test
    fun leavingACircleReloadsTheMutualCircles() {
        val app = RuntimeEnvironment.getApplication()
        // The mutual-circles screen for u2 is opened first and left running, so its first
        // commoncircle read comes before the exit and it can react when the circle is left.
        Robolectric.buildActivity(MutualCircleActivity::class.java,
            Intent(app, MutualCircleActivity::class.java).putExtra(MutualCircleActivity.Key_ChannelId, "u2")).setup()
        val detail = Robolectric.buildActivity(CircleDetailActivity::class.java,
            Intent(app, CircleDetailActivity::class.java).putExtra(CircleDetailActivity.TAG_circleNo, "c7")).setup().get()
        // Waits until the detail screen has searched its circle and the mutual list has made its
        // first read, so the exit tap that follows finds a loaded circle.
        server.settle { server.calls.any { "/circle/search" in it } && server.calls.any { "/commoncircle" in it } }

        val confirm = {
            detail.supportFragmentManager.findFragmentByTag("CancelConfirmDialog") as DialogFragment?
        }
        // Each pass runs pending fragment transactions, then either finds the confirm dialog or
        // clicks exit and yields false through also, so the click is repeated until the dialog
        // shows.
        server.settle {
            detail.supportFragmentManager.executePendingTransactions()
            confirm() != null || false.also { detail.findViewById<View>(R.id.exitButton).performClick() }
        }
        // tapAsUser goes to the dialog's OK button, which sends the exit request.
        tapAsUser(confirm()!!.dialog!!.findViewById<View>(R.id.buttonOK))
        // A second commoncircle call means the open list read itself again after the exit.
        server.settle { server.calls.count { "/commoncircle" in it } == 2 }

        // A recorded call has the form "METHOD path body", so element 1 of the split is the path;
        // the filter drops the search and member calls, whose number does not matter here.
        val paths = server.calls.map { it.split(" ")[1] }.filter { it.endsWith("/circle/exit") || it.endsWith("/commoncircle") }
        // The expected order is read, exit, read again; a read missing after the exit leaves only
        // two paths and fails.
        assertEquals(listOf("/v1/circle/members/commoncircle", "/v1/circle/exit", "/v1/circle/members/commoncircle"), paths)
    }

    @Test
    fun loadingMoreAppendsTheNextPageOfMembers() {
        val app = RuntimeEnvironment.getApplication()
        val detail = Robolectric.buildActivity(CircleDetailActivity::class.java,
            Intent(app, CircleDetailActivity::class.java).putExtra(CircleDetailActivity.TAG_circleNo, "c7")).setup().get()
        // A lambda, so the row count is read afresh on every settle pass.
        val rows = { (detail.binding.recyclerView.adapter as CircleDetailAdapter).data.size }
        val looper = shadowOf(Looper.getMainLooper())
        // Each pass moves the main looper on by 100 ms so that posted work runs, until the first
        // page of 10 rows is in the adapter.
        server.settle { looper.idleFor(Duration.ofMillis(100)); rows() == 10 }

        // The layouts set no footer, so the test hands the end of the list to the layout's
        // load-more listener, as the layout does when a footer shows it.
        loadMoreListener(detail.binding.refreshLayout).onLoadMore(detail.binding.refreshLayout)
        // The second page has to be appended to the first: 10 + 10 = 20 rows.
        server.settle { looper.idleFor(Duration.ofMillis(100)); rows() == 20 }

        assertEquals(20, rows())
    }

    @Test
    fun memberManagementLoadsTheNextPageOfMembers() {
        val app = RuntimeEnvironment.getApplication()
        // start receives the application and a circle with circle_role 1, and fires an intent that
        // the next line picks up.
        CircleMemberRemoveActivity.start(app, Gson().fromJson("""{"id":7,"name":"Hikers","circle_no":"c7","synopsis":"",
            "cover_path":"","circle_role":1}""", CircleMyCircleListModel.CircleManageItem::class.java))
        // nextStartedActivity is the intent that start fired, so the activity is built with the
        // extras start put into it.
        val members = Robolectric.buildActivity(CircleMemberRemoveActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val rows = { (members.binding.recyclerView.adapter as CircleMemberRemoveAdapter).data.size }
        val looper = shadowOf(Looper.getMainLooper())
        server.settle { looper.idleFor(Duration.ofMillis(100)); rows() == 10 }

        // The layouts set no footer, so the test hands the end of the list to the layout's
        // load-more listener, as the layout does when a footer shows it.
        loadMoreListener(members.binding.refreshLayout).onLoadMore(members.binding.refreshLayout)
        server.settle { looper.idleFor(Duration.ofMillis(100)); rows() == 20 }

        assertEquals(20, rows())
    }
}
