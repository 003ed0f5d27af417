/*
 * Connects the AMap location client, the map view and the POI search to one Compose state that
 * MapLocationScreen draws. A single location fix, or a place chosen in SearchLocationActivity,
 * sets centerPoint through moveTo. moveTo moves the camera and reloads the first page of places
 * within 1000 m; further pages load on demand and are merged into state.itemList. The map may
 * become ready before or after the fix, so configureMap and moveTo each move the camera when the
 * other has already run. Sending is guarded by actionInFlightState and ends the activity.
 */
package com.chat.map.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chat.base.global.IMConst
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.util.WKFileUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.map.R
import com.chat.map.WKMapApplication
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Picks a place near the device to send: the map with a centre pin over the nearby places list.
 * "Send" takes a map snapshot and hands the chosen place on, to the open chat through
 * WKMapApplication.sendLocationMessage, or, when opened from the note editor (extra "from"), back
 * to it through the "选择位置返回" event as "lat,lng,address,title,img".
 */
class MapLocationActivity : WKComposeActivity(), AMapLocationListener, PoiSearch.OnPoiSearchListener {
    /**
     * Backing Compose state; the screen reads state inside setContent, so every assignment through
     * state redraws it.
     */
    private val stateHolder = mutableStateOf(MapLocationUiState())
    private var state: MapLocationUiState
        get() = stateHolder.value
        set(value) {
            stateHolder.value = value
        }

    private var aMap: AMap? = null
    private var mapView: MapView? = null
    private var locationClient: AMapLocationClient? = null
    private var poiSearch: PoiSearch? = null
    private var centerPoint: LatLonPoint? = null
    /**
     * City code of the last fix, passed to the POI query and to the search page; empty until a fix
     * arrives.
     */
    private var cityCode = ""
    /**
     * Page of the request in flight; onPoiSearched reads it to decide whether results replace or
     * extend the list.
     */
    private var page = 1
    // The place picked in search, kept in front of the nearby list reloaded around it.
    private var searchedItem: PoiItem? = null

    private val searchLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val item = result.data?.getParcelableExtra<PoiItem>("searchInfo") ?: return@registerForActivityResult
        // The searched place goes first and is selected; the nearby list is reloaded around it.
        searchedItem = item
        state = state.copy(itemList = listOf(item), selectedIndexValue = 0)
        // A place without coordinates is listed but neither moves the map nor reloads nearby
        // places.
        item.latLonPoint?.let { moveTo(it, true) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val dark = Theme.getDarkModeStatus(this)
        super.onCreate(savedInstanceState)
        setContent {
            MapComposeTheme(darkTheme = dark) {
                MapLocationScreen(
                    state = state,
                    actionText = getString(R.string.send_msg),
                    onBack = ::finish,
                    onAction = ::sendSelected,
                    onSearch = ::openSearch,
                    onLocate = ::startLocation,
                    onItemClick = ::selectItem,
                    onLoadMore = { searchNearby(page + 1) },
                    onRetry = { searchNearby(1) },
                    mapView = {
                        AmapMapView(
                            savedInstanceState = savedInstanceState,
                            onMapViewInitialized = { mapView = it },
                            onMapInitialized = ::configureMap,
                            modifier = Modifier.fillMaxSize(),
                        )
                    },
                )
            }
        }
        startLocation()
    }

    private fun configureMap(map: AMap) {
        // The same map instance reported again is ignored, so setup and the camera move run once
        // per map.
        if (aMap === map) return
        aMap = map
        map.uiSettings.isZoomControlsEnabled = false
        // A fix that arrived before the map was ready is applied now, without searching again.
        centerPoint?.let { moveTo(it, false) }
    }

    private fun startLocation() {
        try {
            // The client is created once and reused on later locate taps.
            val client = locationClient ?: AMapLocationClient(applicationContext).also {
                it.setLocationListener(this)
                locationClient = it
            }
            // One fix per start, so each locate request leads to one onLocationChanged call.
            client.setLocationOption(AMapLocationClientOption().apply { isOnceLocation = true })
            client.startLocation()
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().e(LOG_TAG, "location_start_exception ${e.message}")
            // Marks the request as attempted and failed so the screen can leave its loading state.
            state = state.copy(requestAttemptedFlag = true, requestFailedFlag = true)
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null location or a non-zero errorCode marks the request failed and keeps the previous
        // centre.
        if (location == null || location.errorCode != 0) {
            state = state.copy(requestAttemptedFlag = true, requestFailedFlag = true)
            return
        }
        cityCode = location.cityCode.orEmpty()
        // A fresh fix drops any searched place, so it is not kept in front of the new list.
        searchedItem = null
        moveTo(LatLonPoint(location.latitude, location.longitude), true)
    }

    private fun moveTo(point: LatLonPoint, search: Boolean) {
        // Stored before the camera moves so that configureMap can still centre a map created
        // later.
        centerPoint = point
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(point.latitude, point.longitude), DEFAULT_ZOOM))
        if (search) searchNearby(1)
    }

    private fun searchNearby(nextPage: Int) {
        val point = centerPoint ?: return
        // Later pages are skipped while any load runs or after a short page; page 1 always goes
        // ahead, as for a retry or a new centre.
        if (nextPage > 1 && (state.loadingFlag || state.loadingMoreFlag || !state.hasMoreFlag)) return
        // Set before the request so the callback merges the results as this page.
        page = nextPage
        state = state.copy(
            loadingFlag = nextPage == 1,
            loadingMoreFlag = nextPage > 1,
            requestAttemptedFlag = true,
            requestFailedFlag = false,
        )
        try {
            // Empty keyword and type plus the city code; the bound set below limits results to the
            // radius around point.
            val query = PoiSearch.Query("", "", cityCode).apply {
                pageSize = PAGE_SIZE
                pageNum = nextPage
            }
            poiSearch = PoiSearch(this, query).also {
                it.bound = PoiSearch.SearchBound(point, SEARCH_RADIUS_METERS)
                it.setOnPoiSearchListener(this)
                it.searchPOIAsyn()
            }
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().e(LOG_TAG, "poi_search_exception ${e.message}")
            state = state.copy(loadingFlag = false, loadingMoreFlag = false, requestFailedFlag = true)
        }
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // Any code other than 1000, or a null result, counts as a failure and keeps the current
        // list.
        if (code != 1000 || result == null) {
            state = state.copy(loadingFlag = false, loadingMoreFlag = false, requestFailedFlag = true)
            return
        }
        val pois = result.pois.orEmpty()
        // A full page of 20 allows another page, so 13 results mark the end; page 1 also resets
        // the selection to the first row.
        state = state.copy(
            itemList = MapLocationPolicyKt.mergePoiItems(state.itemList, pois, searchedItem, page, true),
            selectedIndexValue = if (page == 1) 0 else state.selectedIndexValue,
            loadingFlag = false,
            loadingMoreFlag = false,
            hasMoreFlag = pois.size >= PAGE_SIZE,
        )
    }

    override fun onPoiItemSearched(item: PoiItem?, code: Int) = Unit

    private fun selectItem(index: Int, item: PoiItem) {
        // Incrementing the key gives a new value on every tap, even when the same row is tapped
        // again.
        state = state.copy(
            selectedIndexValue = index,
            centerPinBounceKeyValue = state.centerPinBounceKeyValue + 1,
        )
        item.latLonPoint?.let {
            aMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)))
        }
    }

    private fun openSearch() {
        // Without a centre, the search page gets 0.0, 0.0.
        val point = centerPoint
        val intent = Intent(this, SearchLocationActivity::class.java)
            .putExtra(SearchLocationActivity.EXTRA_CITY_CODE, cityCode)
            .putExtra(SearchLocationActivity.EXTRA_LATITUDE, point?.latitude ?: 0.0)
            .putExtra(SearchLocationActivity.EXTRA_LONGITUDE, point?.longitude ?: 0.0)
        searchLauncher.launch(intent)
    }

    private fun sendSelected() {
        // Once a send has started, further taps do nothing.
        if (state.actionInFlightState) return
        val item = state.itemList.getOrNull(state.selectedIndexValue) ?: return
        // A row without coordinates cannot be sent, and the flag then stays unset.
        val point = item.latLonPoint ?: return
        val map = aMap
        state = state.copy(actionInFlightState = true)
        // With no map there is no snapshot, so the place goes out with an empty image path.
        if (map == null) {
            deliver(item, point, "")
            return
        }
        map.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?) {
                // A null bitmap or a null save result gives an empty path rather than stopping the
                // send.
                val path = bitmap?.let { WKFileUtils.getInstance().saveBitmap("wkIM", it) }.orEmpty()
                deliver(item, point, path)
            }

            // The overload with a status does nothing; only the bitmap-only callback delivers.
            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) = Unit
        })
    }

    private fun deliver(item: PoiItem, point: LatLonPoint, snapshotPath: String) {
        val title = item.title.orEmpty()
        val address = poiAddress(item)
        // The "from" extra picks the target: the note editor gets the event string, and any other
        // caller sends a chat message.
        if (intent.getStringExtra("from") == "Note2CreateActivity") {
            LiveEventBus.get<Any>(IMConst.EventBusKey.chooseLocation)
                .post("${point.latitude},${point.longitude},$address,$title,$snapshotPath")
        } else {
            WKMapApplication.getInstance()
                .sendLocationMessage(point.latitude, point.longitude, address, title, snapshotPath)
        }
        finish()
    }

    override fun onDestroy() {
        // Releases the location client; it is set to null so that startLocation would build a new
        // one.
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val SEARCH_RADIUS_METERS = 1000
        const val DEFAULT_ZOOM = 17f
        const val LOG_TAG = "MapLocationTrace"
    }
}
