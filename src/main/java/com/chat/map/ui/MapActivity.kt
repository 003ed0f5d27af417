/*
 * Shows one shared location on an AMap map, fills in a missing address by reverse geocoding, and
 * lets the user forward the location as a chat message or open an external navigation app.
 * onCreate reads the intent extras into fields and builds a single LocationContent, then sets
 * Compose content whose map factory hands the map to configureMap. configureMap centres the
 * camera, adds a marker and starts an asynchronous reverse geocode, whose answer arrives in
 * onRegeocodeSearched and may update both the on-screen subtitle and the message. forwardLocation
 * opens a chat chooser and, when the message has no image yet, first captures a map screenshot,
 * then calls sendData. onDestroy detaches the listeners set up along this path.
 */
package com.chat.map.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMsgSetting
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.util.WKFileUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.map.R
import com.google.android.material.snackbar.Snackbar
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import com.lorvevan.wukongim.msgmodel.LocationContent

/**
 * Implements the geocode listener so reverse-geocode answers are delivered straight back to this
 * activity.
 */
class MapActivity : WKComposeActivity(), GeocodeSearch.OnGeocodeSearchListener {
    private var locationTitle = ""
    /**
     * Compose state: because the content lambda reads it, assigning a geocoded address later
     * redraws the subtitle without any other wiring.
     */
    private var displayAddress by mutableStateOf("")
    private var imageUrl = ""
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * The one message instance for the whole screen; geocoding fills in its address and the
     * screenshot path fills in its url, and every forward sends this same object.
     */
    private lateinit var locationContent: LocationContent
    private var aMap: AMap? = null
    private var geocodeSearch: GeocodeSearch? = null
    /**
     * True only while a map screenshot is pending, so a second send tap in that window does
     * nothing.
     */
    private var forwardInFlight = false
    /**
     * Base-36 form of the creation time, prefixed to every log line so that lines from one screen
     * instance can be grouped.
     */
    private val traceId = System.currentTimeMillis().toString(36)

    /**
     * Captured from the map factory callback so onSaveInstanceState can pass state to the map
     * view.
     */
    private var mapView: MapView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val dark = Theme.getDarkModeStatus(this)
        // In dark mode both bars are transparent; in light mode the status bar is transparent and
        // the navigation bar uses white plus a half-alpha dark scrim.
        enableEdgeToEdge(
            navigationBarStyle =
                if (dark) {
                    SystemBarStyle.dark(Color.TRANSPARENT)
                } else {
                    SystemBarStyle.light(
                        Color.WHITE,
                        Color.argb(
                            0x80,
                            0x1b,
                            0x1b,
                            0x1b,
                        ),
                    )
                },
            statusBarStyle =
                if (dark) {
                    SystemBarStyle.dark(Color.TRANSPARENT)
                } else {
                    SystemBarStyle.light(
                        Color.TRANSPARENT,
                        Color.TRANSPARENT,
                    )
                },
        )

        super.onCreate(savedInstanceState)
        // Missing extras become empty strings and 0.0 coordinates, so an intent without
        // coordinates centres the map at 0,0.
        locationTitle = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        displayAddress = intent.getStringExtra(EXTRA_NAME).orEmpty()
        imageUrl = intent.getStringExtra(EXTRA_IMAGE).orEmpty()
        latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0)
        longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0)
        // Copies the intent values into the outgoing payload at this point, so later changes to
        // the fields alone do not reach the message.
        locationContent = LocationContent().apply {
            title = locationTitle
            address = displayAddress
            this.latitude = this@MapActivity.latitude
            this.longitude = this@MapActivity.longitude
            url = imageUrl
            type = 6
        }
        logDebug(
            "screen_enter savedState=${savedInstanceState != null} latitude=$latitude longitude=$longitude " +
                "title=${locationTitle.logValue()} address=${displayAddress.logValue()}"
        )

        setContent {
            MapComposeTheme(dark) {
                // savedInstanceState is passed through to the map view so it can restore its own
                // state after recreation.
                MapActivityScreen(
                    title = locationTitle,
                    subtitle = displayAddress,
                    onBack = ::finish,
                    onSend = ::forwardLocation,
                    onNavigate = ::openNavigation,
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
    }

    private fun configureMap(map: AMap) {
        // The identity check makes repeat calls with the same map do nothing, which avoids
        // duplicate markers and duplicate geocode requests.
        if (aMap === map) return
        aMap = map
        map.uiSettings.isZoomControlsEnabled = false
        // An empty map-click handler, a marker handler that returns false (event not consumed) and
        // no info window adapter keep the map display-only.
        map.setOnMapClickListener { }
        map.setOnMarkerClickListener { false }
        map.setInfoWindowAdapter(null)
        val point = LatLng(latitude, longitude)
        // The camera opens at zoom 19, centred on the same point the marker uses.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, DEFAULT_ZOOM))
        map.addMarker(
            MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_on_map)),
        )
        // The GeocodeSearch constructor and the query can throw AMapException; if they do, the
        // error is logged and the address stays as the intent gave it.
        try {
            geocodeSearch =
                GeocodeSearch(this).also {
                    it.setOnGeocodeSearchListener(this)
                    // Searches within 500 m of the point; the answer comes back later through
                    // onRegeocodeSearched.
                    it.getFromLocationAsyn(
                        RegeocodeQuery(
                            LatLonPoint(latitude, longitude),
                            REGEOCODE_RADIUS_METERS,
                            GeocodeSearch.AMAP,
                        )
                    )
                }
            logDebug("map_ready geocode_start latitude=$latitude longitude=$longitude")
        } catch (error: AMapException) {
            logError("map_ready_exception code=${error.errorCode} message=${error.message}", error)
        }
    }

    private fun forwardLocation() {
        // Ignores taps while a screenshot is pending; it does not guard against opening the
        // chooser twice in other situations.
        if (forwardInFlight) return
        val chooseRequest = ChooseChatRequest()
        chooseRequest.messageContents = listOf(locationContent)
        ChooseChatCapabilityManager.showForward(
            chooseRequest,
            ChooseChatCallback { channels ->
                if (locationContent.url.isNullOrBlank()) {
                    // No image yet: take a map screenshot and attach it before sending
                    val map = aMap ?: return@ChooseChatCallback
                    // This branch runs only when the message has no image. If the map is not ready
                    // yet, the callback returns without sending anything and the flag stays false.
                    forwardInFlight = true
                    map.getMapScreenShot(
                        object : AMap.OnMapScreenShotListener {
                            // Every path through this overload clears forwardInFlight, including
                            // the null-bitmap failure, so forwarding becomes possible again
                            // afterwards.
                            override fun onMapScreenShot(bitmap: Bitmap?) {
                                if (bitmap == null) {
                                    forwardInFlight = false
                                    logError("forward_screenshot_failed reason=null_bitmap")
                                    return
                                }
                                val filePath =
                                    WKFileUtils.getInstance().saveBitmap("wkIM", bitmap)
                                // Once the saved path is stored, url is no longer blank, so later
                                // forwards skip the screenshot and reuse this file.
                                locationContent.url = filePath
                                sendData(locationContent, channels)
                                forwardInFlight = false
                            }

                            // The overload that also receives a status is left empty, so only the
                            // one-argument callback sends.
                            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                            }
                        },
                    )
                } else {
                    sendData(locationContent, channels)
                }
            },
        )
    }

    private fun openNavigation() {
        val destination = LatLng(latitude, longitude)
        // Fallback chain: for example, a blank title with address "X" gives "X", and if both are
        // blank the localized "location" string is used.
        val label =
            locationTitle
                .ifBlank { displayAddress }
                .ifBlank { getString(R.string.location) }
        val navigationUtils = NavigationUtils.getInstance()
        // The three packages are checked in a fixed order and the first one installed wins. If
        // none is installed, the store page for the first package opens, and any failure to start
        // it is logged rather than thrown.
        when {
            navigationUtils.isAppInstalled(this, "com.autonavi.minimap") -> {
                navigationUtils.navigateWithName(
                    this,
                    "com.autonavi.minimap",
                    destination,
                    label,
                )
            }

            navigationUtils.isAppInstalled(this, "com.baidu.BaiduMap") -> {
                navigationUtils.navigateWithName(
                    this,
                    "com.baidu.BaiduMap",
                    destination,
                    label,
                )
            }

            navigationUtils.isAppInstalled(this, "com.tencent.map") -> {
                navigationUtils.navigateWithName(
                    this,
                    "com.tencent.map",
                    destination,
                    label,
                )
            }

            else -> {
                try {
                    val marketIntent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.autonavi.minimap"),
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(marketIntent)
                } catch (exception: Exception) {
                    logError("navigation_market_failed message=${exception.message}", exception)
                }
            }
        }
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        val address = result?.regeocodeAddress?.formatAddress.orEmpty()
        logDebug("geocode_callback code=$code address=${address.logValue()}")
        // The address is only filled in when the search succeeded, the caller gave no address and
        // the result is not blank, so an address from the intent is never replaced. Forwards sent
        // before this callback carry the empty address.
        if (code == AMapException.CODE_AMAP_SUCCESS &&
            displayAddress.isBlank() &&
            address.isNotBlank()
        ) {
            displayAddress = address
            locationContent.address = address
        }
    }

    /**
     * Forward geocoding is never requested, so this callback has no work.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, code: Int) = Unit

    override fun onSaveInstanceState(outState: Bundle) {
        // Map view state is saved before super so it ends up in the same bundle that AmapMapView
        // later receives.
        mapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Removing the listener means a geocode reply that arrives after destruction is not
        // delivered here.
        geocodeSearch?.setOnGeocodeSearchListener(null)
        geocodeSearch = null
        // Drops both click listeners and the map's markers before the references are cleared.
        aMap?.apply {
            setOnMapClickListener(null)
            setOnMarkerClickListener(null)
            clear()
        }
        aMap = null
        mapView = null
        logDebug("screen_destroy")
        super.onDestroy()
    }

    private fun logDebug(message: String) {
        WKLoggerUtils.getInstance().d(LOG_TAG, "traceId=$traceId $message")
    }

    private fun logError(message: String, throwable: Throwable? = null) {
        WKLoggerUtils.getInstance().e(LOG_TAG, "traceId=$traceId $message", throwable)
    }

    /**
     * Turns newlines into spaces and keeps at most 100 characters, so "A\nB" is logged as "A B".
     */
    private fun String.logValue() = replace("\n", " ").take(100)

    private fun sendData(data: WKMediaMessageContent, channels: List<WKChannel>?) {
        // A null or empty selection sends nothing and shows no confirmation.
        if (channels.isNullOrEmpty()) return

        // Sends one message per channel; each one gets a fresh setting that copies that channel's
        // receipt flag.
        channels.forEach { channel ->
            val manager = MsgManagerKt.instance
            val setting = WKMsgSetting()
            setting.receipt = channel.receipt
            manager.sendMessage(data, setting, channel.channelID, channel.channelType)
        }
        val contentView = findViewById<View>(android.R.id.content).rootView
        // If the root is not a ViewGroup, the messages are already sent but no snackbar appears
        // and no success is logged.
        val root = contentView as? ViewGroup ?: return
        // The 1000 ms duration is a raw millisecond value passed in place of one of the LENGTH_
        // constants.
        Snackbar.make(
            root,
            getString(com.chat.base.R.string.forwarded),
            1000,
        )
            .setAction("") { }
            .show()
        logDebug("forward_success channels=${channels.size}")
    }

    /**
     * Extra keys that callers must use when starting this screen, along with the zoom, geocode
     * radius and log tag.
     */
    private companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_NAME = "name"
        const val EXTRA_IMAGE = "img"
        const val EXTRA_LATITUDE = "lat"
        const val EXTRA_LONGITUDE = "lng"
        const val DEFAULT_ZOOM = 19f
        const val REGEOCODE_RADIUS_METERS = 500f
        const val LOG_TAG = "MapActivityTrace"
    }
}
