/*
 * Checks that MyJoinViewModel loads the user's joined circles from a local server whose fixed
 * reply holds one circle. fetchMyCircleList runs first, and the test waits for latestDataList to
 * fill before it checks the list, hasMore and the recorded request.
 */
package com.chat.wkcircle.viewmodel

import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** My circles: the joined circles come from the server and a short page ends paging. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MyJoinViewModelTest {

    /**
     * Every request gets this body: a count of 1 and one circle, c5.
     */
    @get:Rule
    val server = LocalApiServer {
        """{"status":200,"count":1,"list":[{"id":5,"name":"Hikers","circle_no":"c5","member_count":12}]}"""
    }

    @Test
    fun joinedCirclesAreListedAndAShortPageEndsPaging() {
        val viewModel = MyJoinViewModel()

        viewModel.fetchMyCircleList()
        server.settle { viewModel.latestDataList.value!!.isNotEmpty() }
        assertEquals(listOf("c5"), viewModel.latestDataList.value!!.map { it.circle_no })
        // One item is fewer than a full page, so a single fetch leaves hasMore false.
        assertEquals(false, viewModel.hasMore.value)

        // Exactly one request is made, and a GET carries no body, so the recorded line ends after
        // the path and a space.
        assertEquals("GET /v1/circle/mine/page ", server.calls.single())
    }
}
