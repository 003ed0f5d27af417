/*
 * Robolectric test of the circle square screen against a LocalApiServer that answers the filter
 * path with one circle and one selected city, and both moment page paths with one moment. It
 * builds the activity, finds its News fragment, and waits until that fragment's view model holds
 * moments. The test then checks from the recorded calls that the filter was fetched before the
 * moment page, that the filter's circle and city numbers reached the view model, and that the
 * activity's filterImage flag is set.
 */
package com.chat.wkcircle.ui

import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.wkcircle.ui.fragment.CircleMomentsNewsFragment
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Opening the circle square: the saved filter comes first, then the News page lists moments under it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CircleSquareActivityTest {

    // The moment rows read the publisher's signs from the signed-in user's database.
    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("me") }

    /**
     * The filter reply holds circle c1 and city 110100 marked isSelect; both moment page paths
     * return the single moment m30.
     */
    @get:Rule
    val server = LocalApiServer { path ->
        when {
            path.endsWith("/circle/moment/filter") ->
                """{"status":200,"circles":[{"name":"Hikers","circle_no":"c1"}],"citys":[{"code":"110100","name":"Beijing","isSelect":true}]}"""
            path.endsWith("/circle/moment/page") || path.endsWith("/circle/moment/mypage") ->
                """{"status":200,"count":1,"list":[{"id":30,"moment_no":"m30","circle_no":"c1","uid":"u1","text":"hi","area_name":"","created_at":"2026-01-01 10:00:00","imgs":[],"sign_list":[]}]}"""
            else -> """{"status":200,"list":[]}"""
        }
    }

    @Test
    fun theNewsPageWaitsForTheSavedFilterAndThenListsMomentsUnderIt() {
        // setup takes the activity through create, start and resume, so its fragments are attached
        // before they are looked up.
        val activity = Robolectric.buildActivity(CircleSquareActivity::class.java).setup().get()
        // More than one CircleMomentsNewsFragment may be attached; only the one whose pageType is
        // News is used.
        val news = activity.supportFragmentManager.fragments
            .filterIsInstance<CircleMomentsNewsFragment>().first { it.pageType == CircleMomentsNewsFragment.News }
        val viewModel = news.viewModel
        // Returns once the News view model holds at least one moment.
        server.settle { viewModel.allData.isNotEmpty() }

        // A GET is recorded with a trailing space for its empty body, so both strings have to
        // match that form exactly.
        assertTrue(server.calls.indexOf("GET /v1/circle/moment/filter ") < server.calls.indexOf("GET /v1/circle/moment/page "))
        // The filter numbers have to be the circle and city from the filter reply.
        assertEquals("c1" to "110100", viewModel.filterCircleNos to viewModel.filterCityNos)
        assertEquals(listOf("m30"), viewModel.allData.map { it.moment_no })
        // The activity's filterImage flag is true after the filter is in place.
        assertTrue(activity.filterImage)
    }
}
