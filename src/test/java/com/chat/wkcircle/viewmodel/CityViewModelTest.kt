/*
 * Tests CityViewModel with one CircleCityDataStore shared by two view models, against a
 * LocalApiServer that returns the same area list for every path. The first view model fetches the
 * areas once, and the hot city picked through it ends up in its selection. The second view model
 * sharing that store reads both the areas and the selection without a new request, which the call
 * count of 1 proves.
 */
package com.chat.wkcircle.viewmodel

import com.chat.api.entity.circle.CircleCityModel
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.wkcircle.flow.CircleCityDataStore
import com.chat.wkcircle.flow.dataStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The city picker: areas come from the server once, are kept in the circle city store, and later pickers read them there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CityViewModelTest {

    /**
     * One reply for every path: one hot city, and the province 110000 with two cities under it.
     */
    @get:Rule
    val server = LocalApiServer {
        """{"status":200,"count":1,"hot_list":[{"code":"110100","name":"Beijing"}],
            "list":[{"code":"110000","name":"Beijing","children_area":[{"code":"110100","name":"Beijing"},{"code":"110200","name":"Miyun"}]}]}"""
    }

    @Test
    fun areasAreFetchedOnceIntoTheStoreAndAPickedHotCityIsSelectedForLaterPickers() {
        // Built on the application's dataStore and shared by both view models, so whatever the
        // first one writes, the second can read.
        val store = CircleCityDataStore(RuntimeEnvironment.getApplication().dataStore)
        val first = CityViewModel()
        first.setDataStore(store)
        // The store is still empty, so the areas are fetched from the server.
        first.getAreaAll(false)
        server.settle { first.allCityData.value != null }
        assertEquals(listOf("GET /v1/area/all "), server.calls)
        assertEquals(listOf("Beijing", "Miyun"), first.allCityData.value!!.list[0].children_area.map { it.name })

        first.updateHotCityData(CircleCityModel.HotCityModel("110100", "Beijing", true))
        // The picked hot city is added to the selection.
        server.settle { first.selectCityList.isNotEmpty() }

        val next = CityViewModel()
        next.setDataStore(store)
        next.getAreaAll(false)
        server.settle { next.allCityData.value != null }
        // The second view model gets the selection from the store.
        assertEquals(listOf("110100"), next.selectCityList.map { it.code })
        // Still only the first GET, so the second view model read the areas from the store and not
        // from the server.
        assertEquals(1, server.calls.size)
    }
}
