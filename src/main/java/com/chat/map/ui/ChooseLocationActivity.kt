package com.chat.map.ui

import com.chat.map.ui.LocationSearchPolicyKt.buildChoosePoiSearchSpec
import com.chat.map.ui.LocationSearchPolicyKt.isRetryableUnknownHost
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.map.WKMapApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each screen instance gets its own trace id (creation time in base 36), so log lines from one
 * visit can be grouped.
 */
class ChooseLocationActivity : WKComposeActivity(), AMapLocationListener {
    private val traceId: String = System.currentTimeMillis().toString(36)
    private val stateHolder = mutableStateOf(ChooseLocationUiState())

    private var selectedEntity: LocationEntity? = null
    private var currentEntity: LocationEntity? = null
    private var locationClient: AMapLocationClient? = null
    private var poiSearch: PoiSearch? = null
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var page: Int = 1
    private var cityCode: String = ""
    private var currentCity: String = ""

    // Bumped for every new request or state reset; callbacks carrying an older version are dropped.
    private var requestVersion: Int = 0

    private val state: ChooseLocationUiState
        get() = stateHolder.value

    /**
     * List order is: an empty first row, then the entity passed in (unless its latitude is 0.0),
     * then the device location. The device location is left out when its coordinates equal the
     * passed-in entity's, so the same spot never shows twice.
     */
    private fun baseItems(): List<LocationEntity> {
        return buildList {
            // The first row is marked chosen only when an entity was passed in with latitude 0.0.
            // With no entity passed in, null == 0.0 is false.
            add(LocationEntity().apply { choosed = selectedEntity?.latitude == 0.0 })
            selectedEntity
                ?.takeUnless { it.latitude == 0.0 }
                ?.let { add(it) }
            currentEntity?.takeUnless {
                it.latitude == selectedEntity?.latitude && it.longitude == selectedEntity?.longitude
            }?.let { add(it) }
        }
    }

    /**
     * Returns null when neither keyword nor city allows a query. Every caller treats null as "do
     * not search".
     */
    private fun currentSearchSpec(): ChoosePoiSearchSpec? {
        return buildChoosePoiSearchSpec(
            state.keyword,
            currentCity,
            cityCode,
            latitude,
            longitude
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        // Edge-to-edge is set up before super.onCreate and setContent, so the first frame already
        // draws under transparent bars.
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    android.graphics.Color.TRANSPARENT,
                    android.graphics.Color.TRANSPARENT
                )
            },
            navigationBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    android.graphics.Color.WHITE,
                    android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)
                )
            }
        )
        super.onCreate(savedInstanceState)
        // Must be read before baseItems() is called below, because the initial list depends on it.
        selectedEntity = intent.getParcelableExtra(EXTRA_ENTITY)
        setState(state.copy(items = baseItems()))
        logDebug(
            "screen_enter savedState=${savedInstanceState != null} selected=${selectedEntity?.toLogValue() ?: "none"}"
        )

        setContent {
            MapComposeTheme(darkTheme = isDarkMode) {
                ChooseLocationScreen(
                    state = state,
                    onBack = ::finish,
                    onKeywordChange = ::onKeywordChanged,
                    onSearch = ::submitSearch,
                    onSelect = ::selectLocation,
                    onLoadMore = ::loadMore
                )
            }
        }
        startLocation()
    }

    override fun onDestroy() {
        logDebug(
            "screen_destroy activeVersion=$requestVersion page=$page keyword=${
                logValue(
                    state.keyword.trim()
                )
            } items=${state.items.size} loading=${state.isLoading} loadingMore=${state.isLoadingMore} latitude=$latitude longitude=$longitude city=${
                logValue(
                    currentCity
                )
            } cityCode=${logValue(cityCode)}"
        )
        // Bumped before the clients are released, so a search callback or pending retry that still
        // arrives is dropped by the version checks.
        requestVersion += 1
        poiSearch?.setOnPoiSearchListener(null)
        poiSearch = null
        locationClient?.run {
            stopLocation()
            unRegisterLocationListener(this@ChooseLocationActivity)
            onDestroy()
        }
        locationClient = null
        super.onDestroy()
    }

    private fun startLocation() {
        logDebug("location_start")
        try {
            locationClient = AMapLocationClient(applicationContext).apply {
                setLocationListener(this@ChooseLocationActivity)
                setLocationOption(
                    AMapLocationClientOption().apply {
                        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                        isNeedAddress = true
                        // Only one fix is requested, so onLocationChanged is expected to update
                        // position and city once per screen.
                        isOnceLocation = true
                        isWifiScan = true
                        isMockEnable = false
                        interval = 2000
                    }
                )
                startLocation()
            }
        } catch (
            @Suppress("TooGenericExceptionCaught") exception: Exception
        ) {
            // If the location client cannot start, the list stays at the base rows and no
            // automatic search happens.
            setState(state.copy(items = baseItems()))
            logError("location_start_exception message=${exception.message}", exception)
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location == null) {
            logError("location_callback_failed reason=null_location")
            return
        }
        // Errors leave latitude, longitude and city at their old values (0.0 and empty at first),
        // so later searches run without a bound unless a keyword is given.
        if (location.errorCode != 0) {
            logError(
                "location_callback_failed errorCode=${location.errorCode} errorInfo=${
                    logValue(
                        location.errorInfo
                            ?: ""
                    )
                } detail=${logValue(location.locationDetail ?: "")}"
            )
            return
        }
        latitude = location.latitude
        longitude = location.longitude
        cityCode = location.cityCode ?: ""
        currentCity = location.city ?: ""
        logDebug(
            "location_success latitude=$latitude longitude=$longitude city=${
                logValue(
                    currentCity
                )
            } cityCode=${logValue(cityCode)} keyword=${logValue(state.keyword.trim())}"
        )
        currentEntity = LocationEntity().apply {
            title = currentCity
            latitude = location.latitude
            longitude = location.longitude
        }
        // A new position replaces any paged results. The version bump invalidates older callbacks
        // even when no search is started.
        page = 1
        requestVersion += 1
        // A keyword typed before the fix arrives is not overwritten by an automatic nearby search.
        if (state.keyword.isBlank()) {
            logDebug("location_auto_search activeVersion=$requestVersion")
            search(page)
        } else {
            logDebug("location_auto_search_skipped reason=user_has_keyword activeVersion=$requestVersion")
        }
    }

    private fun search(page: Int, networkRetryCount: Int = 0) {
        val searchSpec = currentSearchSpec() ?: return
        // The version is captured here and compared in the callback and in the retry. A stale
        // response changes no state, e.g. page 2 arriving after a new keyword.
        val version = requestVersion + 1
        requestVersion = version
        setState(
            state.copy(
                isLoading = page == 1,
                isLoadingMore = page > 1,
                requestAttempted = true,
                isRequestFailed = false
            )
        )
        val query = PoiSearch.Query(
            searchSpec.keywordText,
            "",
            searchSpec.cityCodeText
        ).apply {
            pageSize = PAGE_SIZE
            pageNum = page
        }
        logDebug(
            "request_start version=$version page=$page pageSize=$PAGE_SIZE retryCount=$networkRetryCount ${searchSpec.toLogValue()} currentItems=${state.items.size}"
        )
        try {
            // The previous search's listener is detached, so only the newest PoiSearch can report
            // back.
            poiSearch?.setOnPoiSearchListener(null)
            poiSearch = PoiSearch(this, query).apply {
                if (
                    searchSpec.latitudeValue != null &&
                    searchSpec.longitudeValue != null
                ) {
                    // Search is limited to a 1000 m radius around the fix when coordinates exist.
                    // Otherwise only keyword and city code narrow it.
                    setBound(
                        PoiSearch.SearchBound(
                            LatLonPoint(
                                searchSpec.latitudeValue,
                                searchSpec.longitudeValue
                            ),
                            1000
                        )
                    )
                }
                setOnPoiSearchListener(
                    object : PoiSearch.OnPoiSearchListener {
                        override fun onPoiSearched(result: PoiResult?, errorCode: Int) {
                            val incomingCount = result?.pois?.size ?: 0
                            logDebug(
                                "callback version=$version activeVersion=$requestVersion page=$page code=$errorCode resultNull=${result == null} incoming=$incomingCount ${searchSpec.toLogValue()}"
                            )
                            if (version != requestVersion) {
                                logDebug(
                                    "callback_dropped version=$version activeVersion=$requestVersion"
                                )
                                return
                            }
                            // Only code 1000 with a non-null result counts as success. Any other
                            // code goes to retry or failure.
                            if (errorCode == 1000 && result != null) {
                                val pagePois = result.pois.orEmpty()
                                val items = pagePois.map { it.toLocationEntity() }
                                // A full page means more may exist. With exactly 12 results the
                                // next load returns 0 items and only then clears isHasMore.
                                val hasMore = pagePois.size >= PAGE_SIZE
                                setState(
                                    state.copy(
                                        items = if (page == 1) {
                                            // Page 1 rebuilds the list from the base rows. Later
                                            // pages append to what is shown, e.g. 3 base rows + 12
                                            // + 12 = 27 items after page 2.
                                            baseItems()
                                        } else {
                                            state.items
                                        } + items,
                                        isLoading = false,
                                        isLoadingMore = false,
                                        isHasMore = hasMore,
                                        isRequestFailed = false,
                                        searchResultCount = if (page == 1) {
                                            pagePois.size
                                        } else {
                                            state.searchResultCount + pagePois.size
                                        }
                                    )
                                )
                                logDebug(
                                    "request_success version=$version page=$page incoming=${pagePois.size} totalItems=${state.items.size} hasMore=$hasMore retryCount=$networkRetryCount ${searchSpec.toLogValue()}"
                                )
                            } else if (
                                isRetryableUnknownHost(
                                    errorCode = errorCode,
                                    retryCount = networkRetryCount
                                )
                            ) {
                                scheduleRetry(
                                    searchSpec = searchSpec,
                                    page = page,
                                    retryCount = networkRetryCount,
                                    version = version
                                )
                            } else {
                                setState(
                                    state.copy(
                                        isLoading = false,
                                        isLoadingMore = false,
                                        isHasMore = false,
                                        isRequestFailed = true
                                    )
                                )
                                logError(
                                    "request_failed version=$version page=$page code=$errorCode resultNull=${result == null} retryCount=$networkRetryCount ${searchSpec.toLogValue()}"
                                )
                            }
                        }

                        override fun onPoiItemSearched(item: PoiItem?, errorCode: Int) = Unit
                    }
                )
                searchPOIAsyn()
            }
        } catch (amapException: AMapException) {
            // A synchronous failure is handled like a callback failure: the retry is allowed once
            // for a current request, otherwise the failure state is applied.
            if (
                version == requestVersion &&
                isRetryableUnknownHost(
                    errorCode = amapException.errorCode,
                    retryCount = networkRetryCount
                )
            ) {
                scheduleRetry(
                    searchSpec = searchSpec,
                    page = page,
                    retryCount = networkRetryCount,
                    version = version
                )
                return
            }
            if (version == requestVersion) {
                setState(
                    state.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        isHasMore = false,
                        isRequestFailed = true
                    )
                )
            }
            logError(
                "request_exception version=$version page=$page ${searchSpec.toLogValue()} errorCode=${amapException.errorCode} message=${amapException.message}",
                amapException
            )
        }
    }

    private fun scheduleRetry(
        searchSpec: ChoosePoiSearchSpec,
        page: Int,
        retryCount: Int,
        version: Int
    ) {
        logDebug(
            "network_retry_scheduled failedVersion=$version page=$page nextRetryCount=${retryCount + 1} delayMs=$NETWORK_RETRY_DELAY_MS ${searchSpec.toLogValue()}"
        )
        // Runs in lifecycleScope, so a retry still waiting is cancelled with the activity.
        lifecycleScope.launch {
            delay(NETWORK_RETRY_DELAY_MS)
            val nextSearchSpec = currentSearchSpec()
            // The retry reuses the same page only if no newer request started and keyword, city
            // and position are unchanged. Otherwise it is abandoned.
            if (requestVersion == version && nextSearchSpec == searchSpec) {
                logDebug(
                    "network_retry_start failedVersion=$version ${searchSpec.toLogValue()}"
                )
                search(
                    page = page,
                    networkRetryCount = retryCount + 1
                )
            } else {
                logDebug(
                    "network_retry_cancelled failedVersion=$version activeVersion=$requestVersion specChanged=${nextSearchSpec != searchSpec}"
                )
            }
        }
    }

    /**
     * Typing only resets the list and invalidates in-flight searches. A new query is sent on
     * submit or by the location callback.
     */
    private fun onKeywordChanged(value: String) {
        setState(
            state.copy(
                keyword = value,
                items = baseItems(),
                isLoading = false,
                isLoadingMore = false,
                isHasMore = false,
                requestAttempted = false,
                isRequestFailed = false,
                searchResultCount = 0
            )
        )
        page = 1
        requestVersion += 1
        if (value.isBlank()) {
            logDebug("keyword_cleared activeVersion=$requestVersion")
        }
    }

    private fun submitSearch() {
        val searchSpec = currentSearchSpec()
        if (searchSpec != null) {
            page = 1
            requestVersion += 1
            setState(
                state.copy(
                    items = baseItems(),
                    isHasMore = true,
                    requestAttempted = true,
                    isRequestFailed = false,
                    searchResultCount = 0
                )
            )
            logDebug(
                "submit activeVersion=$requestVersion ${searchSpec.toLogValue()}"
            )
            search(page)
        } else {
            logDebug("submit_skipped reason=no_keyword_and_no_city")
        }
        // The keyboard is hidden even when no search could be built.
        hideKeyboard()
    }

    private fun loadMore() {
        // Prevents overlapping page requests and requests past the last full page.
        if (state.isLoading || state.isLoadingMore || !state.isHasMore) {
            return
        }
        if (currentSearchSpec() == null) {
            return
        }
        // The page counter advances before the request, and search() receives the new value.
        page += 1
        logDebug(
            "load_more page=$page keyword=${logValue(state.keyword.trim())} currentItems=${state.items.size}"
        )
        search(page)
    }

    /**
     * A row with a blank title or latitude 0.0, such as the empty first row, is delivered as a
     * null result.
     */
    private fun selectLocation(entity: LocationEntity) {
        logDebug("result_selected ${entity.toLogValue()}")
        WKMapApplication.getInstance().deliverResult(
            if (
                entity.title.isNullOrBlank() ||
                entity.latitude == 0.0
            ) {
                null
            } else {
                entity
            }
        )
        finish()
    }

    private fun hideKeyboard() {
        SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
    }

    private fun setState(next: ChooseLocationUiState) {
        stateHolder.value = next
    }

    private fun ChoosePoiSearchSpec.toLogValue(): String {
        return "keyword=${logValue(keywordText)} cityCode=${logValue(cityCodeText)} bound=${
            if (
                latitudeValue != null &&
                longitudeValue != null
            ) {
                "1km"
            } else {
                "none"
            }
        } latitude=$latitudeValue longitude=$longitudeValue"
    }

    private fun LocationEntity.toLogValue(): String {
        return "title=${logValue(title ?: "")} address=${logValue(address ?: "")} latitude=$latitude longitude=$longitude choosed=$choosed"
    }

    private fun logValue(value: String): String {
        // Newlines are flattened so each log entry stays on one line. Values are cut to 100
        // characters, e.g. a 150-character keyword logs its first 100.
        return value.replace("\n", " ").take(MAX_LOG_VALUE_LENGTH)
    }

    private fun logDebug(message: String) {
        WKLoggerUtils.getInstance().d(LOG_TAG, "traceId=$traceId $message")
    }

    private fun logError(message: String, error: Throwable? = null) {
        WKLoggerUtils.getInstance().e(LOG_TAG, "traceId=$traceId $message", error)
    }

    private companion object {
        const val EXTRA_ENTITY = "entity"
        const val LOG_TAG = "ChooseLocationTrace"
        const val MAX_LOG_VALUE_LENGTH = 100
        const val NETWORK_RETRY_DELAY_MS = 1000L
        /**
         * Also the threshold for "more available": a page shorter than 12 ends paging.
         */
        const val PAGE_SIZE = 12
    }
}
