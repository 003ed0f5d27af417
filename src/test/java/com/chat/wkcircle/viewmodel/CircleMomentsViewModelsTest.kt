/*
 * Tests the circle square and publish view models against a LocalApiServer whose moment page
 * returns three moments, ids 30, 20 and 10, and whose other paths return status 200. The list test
 * fetches the News page, checks the order, the max and min id cursors and hasMore, drops the
 * moments of circle c1 with invalidateCircle, and deletes m20. The publish test sends a text
 * moment with a circle and a city and waits for the publish event on the event bus.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.entity.circle.CircleCityModel
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.kotlin.StatusConst
import com.chat.wkcircle.ui.CirclePublishActivity
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The circle square: moments listed from the server, a moment published and one deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleMomentsViewModelsTest {

    /**
     * A moment with id id is numbered "m<id>" and belongs to circleNo.
     */
    private fun moment(id: Int, circleNo: String) =
        """{"id":$id,"moment_no":"m$id","circle_no":"$circleNo","text":"t$id","imgs":[],"sign_list":[]}"""

    @get:Rule
    val server = LocalApiServer { path ->
        when {
            // count equals the three moments listed, so nothing is left to page.
            path.endsWith("/circle/moment/page") ->
                """{"status":200,"count":3,"list":[${moment(30, "c1")},${moment(20, "c2")},${moment(10, "c1")}]}"""
            else -> """{"status":200}"""
        }
    }

    @Test
    fun theSquareListsMomentsKeepsItsCursorsAndDropsThoseOfALeftCircle() {
        val viewModel = SquareNewsViewModel()
        viewModel.fetchMomentList("News")
        server.settle { viewModel.status.value == StatusConst.Status.RefreshSuccess }
        assertEquals("GET /v1/circle/moment/page ", server.calls.single())
        assertEquals(listOf("m30", "m20", "m10"), viewModel.allData.map { it.moment_no })
        // maxId and minId are the first and last ids of the page, 30 and 10.
        assertEquals(30 to 10, viewModel.maxId to viewModel.minId)
        // 3 moments out of a count of 3 leaves nothing more to load.
        assertEquals(false, viewModel.hasMore.value)

        // Runs at once and removes m30 and m10, the two moments of c1, and leaves only m20.
        viewModel.invalidateCircle("c1")
        assertEquals(listOf("m20"), viewModel.allData.map { it.moment_no })

        viewModel.delete("m20")
        server.settle { viewModel.status.value == StatusConst.Status.DeleteMomentsSuccess }
        assertEquals("""POST /v1/circle/moment/delete {"moment_no":"m20"}""", server.calls.last())
        // The delete status carries the deleted moment's number in msg.
        assertEquals("m20", viewModel.status.value!!.msg)
    }

    @Test
    fun aTextMomentIsPublishedToTheChosenCircleAndCity() {
        var published = false
        // observeForever needs no lifecycle owner, so the flag is set whenever the publish event
        // is posted.
        LiveEventBus.get<Boolean>("发布圈子动态成功").observeForever { published = it }
        val circle = Gson().fromJson("""{"id":1,"name":"Hikers","circle_no":"c1"}""", CircleMyCircleListModel.CircleManageItem::class.java)
        // Only constructed, not set up; it is passed as the context for publishing.
        val activity = Robolectric.buildActivity(CirclePublishActivity::class.java).get()

        // No images and false, which go with "imgs":[] and "consult":0 in the body.
        PublishViewModel().publishCircle(
            activity, "Trail open", circle, CircleCityModel.ProvinceModel.CityModel("110100", "Beijing", true), emptyList(), false
        )
        server.settle { published }
        assertEquals(
            """POST /v1/circle/moment/add {"circle_no":"c1","area_code":"110100","imgs":[],"text":"Trail open","consult":0}""",
            server.calls.single()
        )
    }
}
