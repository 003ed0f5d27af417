/*
 * Connects the app to a local server that answers every request with a one-seat list, builds
 * ChatSeatListActivity and waits for its adapter to fill. The first test checks that the SeatList
 * RPC was posted and that the adapter holds seat s1 named Front desk. The second test renames that
 * seat through the view model and checks the body of the RenameSeat request.
 */
package com.chat.uikit.seat

import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Seat management lists the seats the server returns. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChatSeatListActivityTest {
    /**
     * All paths get this one body, so the rename request also receives this list reply.
     */
    private val server = LocalApiServer {
        """{"status":200,"count":1,"list":[{"name":"Front desk","seat_uid":"s1","url":"https://x/s1","avatar":"","expire_time":0,"pwd":"1234"}]}"""
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theSeatListShowsTheServersSeats() {
        server.connect(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ChatSeatListActivity::class.java).setup().get()
        // Polls for up to 10 seconds, idling the main looper every 20 ms, because the list reply
        // is handled asynchronously. If the poll times out, the list assertion fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.adapter.data.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(server.calls.any { it.startsWith("POST /v1/rpc/user.User/SeatList") })
        assertEquals(listOf("s1" to "Front desk"), activity.adapter.data.map { it.seat_uid to it.name })
    }

    @Test
    fun renamingASeatSendsTheNewName() {
        server.connect(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ChatSeatListActivity::class.java).setup().get()
        // The rename waits until the list has loaded, so there is a first seat to rename.
        server.settle { activity.adapter.data.isNotEmpty() }

        activity.viewModel.modifySeatName(activity.adapter.data.first(), "Lobby")
        server.settle { server.calls.any { it.startsWith("POST /v1/rpc/user.User/RenameSeat") } }

        // single() also requires the rename to have been sent exactly once. The message argument
        // prints the request if the body check fails.
        val rename = server.calls.single { it.startsWith("POST /v1/rpc/user.User/RenameSeat") }
        assertTrue(rename, rename.contains("\"seat_uid\":\"s1\"") && rename.contains("\"name\":\"Lobby\""))
    }
}
