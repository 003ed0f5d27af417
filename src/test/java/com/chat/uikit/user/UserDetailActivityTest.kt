/*
 * Two Robolectric tests open UserDetailActivity for user u2 against a fake server. One test waits
 * for the fetched name to appear in the name view. The other taps apply and reads the request that
 * was recorded. The server returns a user record only for u2's channel path and a bare status 200
 * for anything else.
 */
package com.chat.uikit.user

import android.view.View
import android.widget.TextView
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import com.chat.uikit.ComposeTree
import com.chat.uikit.R
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A stranger's profile: loaded from the server into the page, and a friend request sent from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class UserDetailActivityTest {

    // A fresh user per test: the applied DB scripts are remembered per uid.
    private val me = "detail_" + System.nanoTime()

    /**
     * Both databases are opened for this test's uid before the activity reads from them.
     */
    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb(me); DBManager.openDb(me) }

    @get:Rule
    val server = LocalApiServer { path ->
        when {
            // The match is on the end of the path, so it holds whatever prefix comes first, as in
            // the recorded GET /v1/channels/u2/1.
            path.endsWith("/channels/u2/1") ->
                """{"channel":{"channel_id":"u2","channel_type":1},"name":"Bob","follow":0,"status":1,"user_status":1}"""
            else -> """{"status":200}"""
        }
    }

    /**
     * The vercode is passed in the intent, and the apply request is expected to carry it.
     */
    private fun open() = Robolectric.buildActivity(
        UserDetailActivity::class.java,
        UserDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "u2", vercode = "vc2"),
    ).setup().get()

    @Test
    fun profileFromTheServerShowsTheUsersName() {
        val activity = open()
        val name = activity.findViewById<TextView>(R.id.nameTv)

        // The profile is fetched asynchronously, so the test keeps pumping until the name view
        // shows Bob.
        ComposeTree(activity).waitUntil { name.text.toString() == "Bob" }

        assertTrue(server.calls.any { it.startsWith("GET /v1/channels/u2/1") })
    }

    @Test
    fun applyingSendsTheRequestWithTheUsersVercode() {
        // The assertion checks the body only up to the remark key, so the remark's value is not
        // pinned down.
        UserSpUtils.setName("Amy")
        val activity = open()

        activity.findViewById<View>(R.id.applyBtn).performClick()
        // The click sends the request asynchronously, so the test waits until it is recorded.
        ComposeTree(activity).waitUntil { server.calls.any { "/friend/apply" in it } }

        // single fails if the apply was sent more than once.
        val apply = server.calls.single { "/friend/apply" in it }
        // The recorded call is passed as the failure message, so a mismatch shows what was
        // actually sent.
        assertTrue(apply, apply.startsWith("POST /v1/friend/apply {\"to_uid\":\"u2\",\"vercode\":\"vc2\",\"remark\":"))
    }
}
