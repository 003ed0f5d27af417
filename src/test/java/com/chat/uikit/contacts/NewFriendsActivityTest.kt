/*
 * Opens NewFriendsActivity against a local server that lists one pending request from Bob carrying
 * token t7. The test clicks the agree button in the Compose tree and waits for the added label. It
 * then checks that exactly one friend/sure call was made, and that it carried that token.
 */
package com.chat.uikit.contacts

import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.uikit.ComposeTree
import com.chat.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Accepting a friend request from the new-friends page sends its token and shows it as added. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class NewFriendsActivityTest {

    @get:Rule
    val server = LocalApiServer { path ->
        when {
            // One request with status 0 and token t7; the token is what the accept call must send.
            path.endsWith("/friend/apply") ->
                """[{"id":7,"to_uid":"u2","to_name":"Bob","status":0,"token":"t7","created_at":"2026-01-02 03:04:05"}]"""
            else -> """{"status":200}"""
        }
    }

    @Test
    fun acceptingARequestSendsItsTokenAndMarksItAdded() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(NewFriendsActivity::class.java).setup().get()
        val screen = ComposeTree(activity)
        screen.waitUntil { "Bob" in screen.texts() }

        // The button is found by its visible resource text, so the test follows the string
        // resources rather than view ids.
        screen.click(app.getString(R.string.agree_apply))
        screen.waitUntil { app.getString(R.string.new_friends_added) in screen.texts() }

        // Each recorded call reads as method, path and JSON body, so the token is checked inside
        // the exact body.
        assertEquals(listOf("POST /v1/friend/sure {\"token\":\"t7\"}"), server.calls.filter { "/friend/sure" in it })
    }
}
