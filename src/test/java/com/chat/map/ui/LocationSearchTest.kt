/*
 * Covers the place search screen's result, the search and list rules, and navigation to an
 * installed map app. The rules are top-level functions reached through their file classes
 * LocationSearchPolicyKt and MapLocationPolicyKt and are called without any screen.
 * NavigationUtils is driven against a package manager in which the target map app was installed by
 * the test.
 */
package com.chat.map.ui

import android.app.Activity
import android.content.pm.PackageInfo
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.chat.base.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Searching for a place and handing it back to the picker; the search scopes and retry rules; navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LocationSearchTest {

    @Test
    fun aSearchedPlaceIsHandedBackToThePicker() {
        val search = Robolectric.buildActivity(SearchLocationActivity::class.java).setup().get()
        // returnResult finishes with RESULT_OK and puts the chosen PoiItem in the result under
        // "searchInfo".
        search.returnResult(PoiItem("p1", LatLonPoint(31.2, 121.5), "Bund", "Zhongshan Rd"))

        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        val back = shadowOf(search).resultIntent.getParcelableExtra<PoiItem>("searchInfo")!!
        assertEquals(listOf("Bund", 31.2, 121.5), listOf(back.title, back.latLonPoint.latitude, back.latLonPoint.longitude))
    }

    @Test
    fun searchWidensFromNearbyToCityToNationwide() {
        // The query is trimmed and becomes three specs. The first is bounded to 5000 m around the
        // point with the city code, the second keeps only the city code, and the third has an
        // empty city code.
        val scopes = LocationSearchPolicyKt.buildSearchLocationSpecs(" cafe ", "021", 31.2, 121.5)
        assertEquals(listOf(5000, null, null), scopes.map { it.radiusMetersValue })
        assertEquals(listOf("021", "021", ""), scopes.map { it.cityCodeValue })
        // A blank city code leaves only the spec with an empty city code.
        assertEquals(listOf(""), LocationSearchPolicyKt.buildSearchLocationSpecs("cafe", " ", 31.2, 121.5).map { it.cityCodeValue })
        // A blank query builds no specs at all.
        assertTrue(LocationSearchPolicyKt.buildSearchLocationSpecs(" ", "021", 31.2, 121.5).isEmpty())

        // The chooser searches the city name when nothing is typed, and drops the bound without a fix.
        assertEquals(ChoosePoiSearchSpec("Shanghai", "", null, null),
            LocationSearchPolicyKt.buildChoosePoiSearchSpec("", "Shanghai", "021", 0.0, 0.0))
        // With no typed text and no city name, there is nothing to search, so no spec is built.
        assertNull(LocationSearchPolicyKt.buildChoosePoiSearchSpec(" ", "", "021", 31.2, 121.5))
    }

    @Test
    fun theNearbyListKeepsTheSearchedPlaceFirstAndDropsRepeats() {
        // Three items that differ only in title, id and longitude.
        val (bund, cafe, park) = listOf("Bund", "Cafe", "Park").mapIndexed { i, t -> PoiItem("p$i", LatLonPoint(31.2, 121.5 + i), t, "") }
        // On page 1, the existing [Bund] meets the page [Cafe, Bund]. Bund stays first and its
        // repeat is dropped, giving [Bund, Cafe].
        val firstPage = MapLocationPolicyKt.mergePoiItems(listOf(bund), listOf(cafe, bund), bund, 1, true)
        assertEquals(listOf("Bund", "Cafe"), firstPage.map { it.title })
        // Page 2 brings [Cafe, Park]. Cafe is already listed, so only Park is appended.
        assertEquals(listOf("Bund", "Cafe", "Park"), MapLocationPolicyKt.mergePoiItems(firstPage, listOf(cafe, park), bund, 2, true).map { it.title })
    }

    @Test
    fun onlyAnUnknownHostIsRetriedAndOnlyOnce() {
        // 1804 with 0 as the second argument is retried. With 1 it is not, and 1802 is not retried
        // even with 0.
        assertTrue(LocationSearchPolicyKt.isRetryableUnknownHost(1804, 0))
        assertFalse(LocationSearchPolicyKt.isRetryableUnknownHost(1804, 1))
        assertFalse(LocationSearchPolicyKt.isRetryableUnknownHost(1802, 0))
    }

    @Test
    fun navigationHandsTheDestinationToTheInstalledMapApp() {
        val map = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The package is installed so that NavigationUtils finds the map app on the device.
        shadowOf(map.packageManager).installPackage(PackageInfo().apply { packageName = NavigationUtils.GAODE_PACKAGENAME })

        NavigationUtils.getInstance().navigateWithName(map, NavigationUtils.GAODE_PACKAGENAME, LatLng(31.2, 121.5), "Bund")

        val route = shadowOf(map).nextStartedActivity
        // The route intent is aimed at that package. Its URI uses the androidamap scheme with
        // dlat, dlon and dname parameters.
        assertEquals(NavigationUtils.GAODE_PACKAGENAME, route.`package`)
        assertEquals(listOf("androidamap", "31.2", "121.5", "Bund"),
            listOf(route.data!!.scheme) + listOf("dlat", "dlon", "dname").map { route.data!!.getQueryParameter(it) })

        // Baidu takes its own BD-09 coordinates: Tiananmen (GCJ-02 39.908692, 116.397477).
        shadowOf(map.packageManager).installPackage(PackageInfo().apply { packageName = NavigationUtils.BAIDU_PACKAGENAME })
        // An empty destination name is allowed.
        NavigationUtils.getInstance().navigateWithName(map, NavigationUtils.BAIDU_PACKAGENAME, LatLng(39.908692, 116.397477), "")
        // The "destination" parameter is "lat,lng" and is split into two numbers.
        val (lat, lng) = shadowOf(map).nextStartedActivity.data!!.getQueryParameter("destination")!!.split(",").map { it.toDouble() }
        // Both expected converted values are compared within 1e-6.
        assertEquals(39.915035, lat, 1e-6)
        assertEquals(116.403850, lng, 1e-6)
    }
}
