/*
 * Runs MomentsActivity against LocalApiServer. The server answers every request with the current
 * value of feed, so a test changes the next response by reassigning feed. settle alternates
 * main-looper idling with real sleeps, because requests run off the main thread and their results
 * come back through it. Each test gets a new database name from nanoTime.
 */
package com.chat.moments.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import java.util.concurrent.TimeUnit
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.video.PlayVideoActivity
import com.chat.video.registry.VideoModuleRegistrationSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The moments feed lists the server's moments and shows a newly published one on return. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MomentsActivityTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("moments_feed_${System.nanoTime()}") }

    private var feed = """[{"moment_no":"m1","publisher":"u1","text":"first","version":1}]"""
    @get:Rule
    val server = LocalApiServer { feed }

    /**
     * settle returns quietly at the 10 s deadline. The assertions that follow report the failure.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Idling runs posted results, and the real sleep gives background work time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun aPublishedMomentAppearsInTheFeed() {
        val activity = Robolectric.buildActivity(MomentsActivity::class.java).setup().get()
        settle { activity.adapter.data.isNotEmpty() }
        assertEquals(listOf("m1"), activity.adapter.data.map { it.moment_no })
        // Recorded calls start with the method and a space, so substringBefore(' ') yields the
        // method.
        assertEquals("GET", server.calls.first().substringBefore(' '))

        // The top bar action starts the publish screen for a result.
        activity.handleTopBarAction()
        val publish = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PublishMomentsActivity::class.java.name, publish.intent.component!!.className)
        // Removing "[" and adding the new object in front gives [m2, m1] as the next response.
        feed = """[{"moment_no":"m2","publisher":"me","text":"new","version":2},""" + feed.removePrefix("[")
        // Returning RESULT_OK from publish makes the feed load again.
        shadowOf(activity).receiveResult(publish.intent, Activity.RESULT_OK, Intent())
        settle { activity.adapter.data.size == 2 }

        assertEquals(listOf("m2", "m1"), activity.adapter.data.map { it.moment_no })
    }

    @Test
    fun aTapOnAVideoMomentPlaysTheVideo() {
        // The video module is registered so that tapping a video moment can open its player.
        ModuleRegistrationCenter.install(VideoModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(BaseApp.instance))
        feed = """[{"moment_no":"m3","publisher":"u1","video_path":"v/m3.mp4","video_cover_path":"v/m3.jpg","version":3}]"""
        val activity = Robolectric.buildActivity(MomentsActivity::class.java).setup().get()
        settle { activity.adapter.data.isNotEmpty() }
        // Flattens the view tree, depth first, with each view before its children.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap { all(it) }?.toList() ?: emptyList())
        val list = all(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter === activity.adapter }
        // The list is measured and laid out by hand at 1080x1920 so that it creates view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // Position headerLayoutCount is the first moment after any header rows.
        list.findViewHolderForAdapterPosition(activity.adapter.headerLayoutCount)!!.itemView
            .findViewById<View>(com.chat.moments.R.id.imageView).performClick()
        val played = shadowOf(activity).nextStartedActivity
        assertEquals(PlayVideoActivity::class.java.name, played.component?.className)
        // Only the end is checked, because the stored path may be joined to a base URL.
        assertTrue(played.getStringExtra(PlayVideoActivity.EXTRA_URL)!!.endsWith("v/m3.mp4"))
    }
}
