/*
 * Tests the view models for finding, joining, leaving and sharing a circle against one
 * LocalApiServer rule. The server answers by path, but when refused is set every path gets a 400
 * with the message "invite expired", and each search reply raises apply_status by one, so a second
 * search shows a changed value. Each test starts a view model call, waits with server.settle for a
 * LiveData value or an event bus post, and checks the recorded request bodies and the values the
 * view model exposes.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.kotlin.StatusConst
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Finding, joining, leaving and sharing a circle, against the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleJoinViewModelsTest {

    /**
     * Set part way through the invite test so that the next accept is refused.
     */
    private var refused = false
    /**
     * The first search reply carries apply_status 1 and the second carries 2.
     */
    private var searches = 0
    @get:Rule
    val server = LocalApiServer { path ->
        when {
            refused -> """{"status":400,"msg":"invite expired"}"""
            path.endsWith("/circle/search") ->
                """{"status":200,"id":7,"name":"Hikers","circle_no":"c7","circle_role":3,"apply_status":${++searches}}"""
            path.endsWith("/circle/members/inviteinfo") ->
                """{"status":200,"invite_count":3,"invite_members":[{"avatar":"","invite_time":"1","name":"Ann","short_no":"1","uid":"u1"}]}"""
            // share_map arrives as a JSON string inside data, mapping each channel id to its share
            // number.
            path.endsWith("/circle/members/share") -> """{"status":200,"data":{"share_map":"{\"g1\":41,\"u2\":42}"}}"""
            else -> """{"status":200}"""
        }
    }

    @Test
    fun aSearchedCircleIsAppliedToAndShownAgainFromTheServer() {
        val viewModel = SearchViewModel()
        viewModel.search("c7")
        server.settle { viewModel.circleManageItem.value != null }
        assertEquals("c7", viewModel.circleManageItem.value!!.circle_no)

        viewModel.applyJoinCircle(viewModel.circleManageItem.value!!)
        // Three calls: search, apply, then a second search whose apply_status of 2 shows the item
        // was read again from the server.
        server.settle { server.calls.size == 3 && viewModel.circleManageItem.value!!.apply_status == 2 }
        assertEquals("""POST /v1/circle/members/apply {"circle_no":"c7"}""", server.calls[1])
        assertEquals("GET /v1/circle/search ", server.calls[2])
        assertEquals(2, viewModel.circleManageItem.value!!.apply_status)
    }

    @Test
    fun leavingACircleReportsItsRowAndTellsTheOtherScreensWhichCircleWasLeft() {
        val left = mutableListOf<Any>()
        // observeForever needs no lifecycle owner, so every circle number posted under this key is
        // collected.
        LiveEventBus.get<Any>("退出圈子成功-圈子编号").observeForever { left += it }
        val viewModel = DetailViewModel()
        viewModel.getCircleDetail("c7")
        server.settle { viewModel.circleManageItem.value != null }

        // 2 is the row position, which comes back on the exit status.
        viewModel.exitCircle(2)
        server.settle { left.isNotEmpty() }
        assertEquals("""POST /v1/circle/exit {"circle_no":"c7"}""", server.calls.last())
        assertEquals(StatusConst.Status.ExitSuccess, viewModel.status.value)
        // The exit status keeps the position that was passed in.
        assertEquals(2, viewModel.status.value!!.position)
        assertEquals(listOf<Any>("c7"), left)
    }

    @Test
    fun anInviteShowsEveryOpenSeatAndItsAcceptanceCarriesTheInviterAndShare() {
        val viewModel = CircleInviteDetailViewModel()
        viewModel.circleNo = "c7"
        viewModel.fromUid = "u1"
        viewModel.share_id = 5
        // circleNo, fromUid and share_id have to be set before this call and before acceptInvite.
        viewModel.fetchInviteInfo()
        server.settle { viewModel.status.value == StatusConst.Status.Success }
        // invite_count is 3 but only Ann has a seat, so the list is padded to three with empty
        // names.
        assertEquals(listOf("Ann", "", ""), viewModel.inviteInfo!!.invite_members.map { it.name })

        viewModel.acceptInvite()
        server.settle { viewModel.status.value == StatusConst.Status.CircleInviteSuccess }
        // The body carries the circle, the inviter and the share id set above.
        assertEquals("""POST /v1/circle/members/acceptinvite {"circle_no":"c7","uid":"u1","share_id":5}""", server.calls.last())

        // From here the server refuses, and the status should carry the server's message.
        refused = true
        viewModel.acceptInvite()
        server.settle { viewModel.status.value == StatusConst.Status.Failed }
        assertEquals("invite expired", viewModel.status.value!!.msg)
    }

    @Test
    fun sharingACircleGivesEachChatTheShareNumberTheServerIssued() {
        val viewModel = DetailViewModel()
        viewModel.getCircleDetail("c7")
        server.settle { viewModel.circleManageItem.value != null }
        // Channel type 2 for the group g1 and 1 for the person u2, as sent in share_channels.
        val group = WKChannel("g1", 2)
        val friend = WKChannel("u2", 1)

        viewModel.shareCircles(listOf(group, friend))
        server.settle { viewModel.shareResult.value != null }
        assertEquals(
            """POST /v1/circle/members/share {"circle_no":"c7","share_channels":[{"channel_id":"g1","channel_type":2},{"channel_id":"u2","channel_type":1}]}""",
            server.calls.last()
        )
        // Share numbers follow the order of the channels that were passed in: g1 gets 41 and u2
        // gets 42.
        assertEquals(listOf("41", "42"), viewModel.shareResult.value!!.map { it.shareNo })
    }
}
