/*
 * Runs a place search screen that reads a city code and coordinates from the launching intent,
 * draws a Compose screen from one state value, and returns the chosen PoiItem to the caller.
 * Submitting builds an ordered list of search specs, and search() sends paged asynchronous
 * PoiSearch queries. An empty first page moves on to the next spec, and a retryable network
 * failure is retried after a delay. The requestVersion counter ties it together: new requests,
 * keyword edits and destroy all raise it, and any callback or retry holding an older version is
 * dropped.
 */
package com.chat.map.ui

import com.chat.map.ui.LocationSearchPolicyKt.buildSearchLocationSpecs
import com.chat.map.ui.LocationSearchPolicyKt.isRetryableUnknownHost
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.map.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchLocationActivity : WKComposeActivity() {
    /**
     * A base-36 timestamp put in front of every debug and error log line, so entries from one
     * screen instance can be grouped.
     */
    private val traceId: String = System.currentTimeMillis().toString(36)

    /**
     * Set once in onCreate from the intent extras, and only read when submitSearch builds the
     * search specs.
     */
    private var cityCode: String = ""
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    // Compose 使用状态对象保存输入、结果和加载状态。
    private val stateHolder = mutableStateOf(SearchLocationUiState())
    /**
     * setContent reads this during composition, so each setState replacement triggers a
     * recomposition.
     */
    private fun getState() = stateHolder.value

    private fun setState(state: SearchLocationUiState) {
        stateHolder.value = state
    }

    // 当前搜索请求的页码，初值为 1
    private var page = 1
    /**
     * Only the latest PoiSearch is kept; its listener is detached before it is replaced and again
     * in onDestroy.
     */
    private var poiSearch: PoiSearch? = null

    // 每次发起请求、输入变化或页面销毁时都会递增，用于丢弃过期回调。
    private var requestVersion = 0
    /**
     * Ordered fallback scopes built on submit; activeSpecIndex marks the scope whose results are
     * shown and which loadMore keeps paging.
     */
    private var searchSpecs = emptyList<SearchLocationSearchSpec>()
    private var activeSpecIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)

        // The system bar styles are applied before super.onCreate; in light mode the navigation
        // bar gets a white scrim with a translucent dark scrim.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.WHITE, Color.argb(128, 27, 27, 27))
            },
        )
        super.onCreate(savedInstanceState)
        // Missing extras leave an empty city code and 0.0 coordinates, which are passed on to
        // buildSearchLocationSpecs unchanged.
        cityCode = intent.getStringExtra(EXTRA_CITY_CODE).orEmpty()
        latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0)
        longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0)
        logDebug(
            "screen_enter savedState=${savedInstanceState != null} cityCode=${logValue(cityCode)} " +
                "latitude=$latitude longitude=$longitude"
        )
        setContent {
            MapComposeTheme(darkMode) {
                SearchLocationScreen(
                    state = getState(),
                    onBack = this::finishWithTransition,
                    onKeywordChange = this::onKeywordChanged,
                    onSearchSubmit = this::submitSearch,
                    onItemClick = this::returnResult,
                    onLoadMore = this::loadMore,
                )
            }
        }
    }

    fun onKeywordChanged(value: String) {
        // Builds a fresh state instead of copying, which clears items and all loading and failure
        // flags; no search starts until submit.
        setState(SearchLocationUiState(keywordValue = value, hasMoreFlag = false))
        page = 1
        // Raising the version makes any in-flight callback or pending retry see a mismatch and
        // drop its result.
        requestVersion++
        if (value.isBlank()) {
            logDebug("keyword_cleared activeVersion=$requestVersion")
        }
    }

    fun submitSearch() {
        val searchKeyword = getState().keywordValue.trim()
        if (searchKeyword.isNotBlank()) {
            page = 1
            // search() increments again; that second value is the one the callback captures.
            requestVersion++
            setState(
                getState().copy(
                    items = emptyList(),
                    hasMoreFlag = true,
                    requestAttemptedFlag = true,
                    failedFlag = false,
                )
            )
            // A new spec list is built on every submit, and the scope index resets so fallback
            // starts from the first scope.
            searchSpecs = buildSearchLocationSpecs(searchKeyword, cityCode, latitude, longitude)
            activeSpecIndex = 0
            logDebug("submit keyword=${logValue(searchKeyword)} activeVersion=$requestVersion searchScopes=${searchSpecs.size}")
            // Always starts at page 1 with the first spec; moving to later specs happens only
            // inside the callback.
            search(searchSpecs.first(), page)
        } else {
            logDebug("submit_skipped reason=blank_keyword")
        }
        // The keyboard is hidden whether or not the keyword was blank.
        hideKeyboard()
    }

    fun loadMore() {
        // A second page is requested only when nothing is loading and the last page was full, so
        // repeated scroll triggers during a request are ignored.
        if (getState().keywordValue.isNotBlank() &&
            !getState().loadingFlag &&
            !getState().loadingMoreFlag &&
            getState().hasMoreFlag
        ) {
            // There is no spec before the first submit, and this returns without touching page.
            val spec = searchSpecs.getOrNull(activeSpecIndex) ?: return
            val nextPage = page + 1
            // page moves forward before the response; for example, after page 1 returns 20 items,
            // this requests page 2 with the same spec.
            page = nextPage
            logDebug(
                "load_more page=$nextPage ${spec.toLogValue()} " +
                    "currentItems=${getState().items.size}"
            )
            search(spec, nextPage)
        }
    }

    // 搜索 = 创建 PoiSearch.Query 查询 → 回调中发布 Compose 状态 → 失败时按策略重试。
    private fun search(
        spec: SearchLocationSearchSpec,
        requestPage: Int,
        retryCount: Int = 0,
    ) {
        // The pre-increment makes this the only current request; the listener captures version,
        // requestPage, retryCount and spec.
        val version = ++requestVersion
        // Page 1 sets the full loading flag and later pages set the loading-more flag, so the
        // screen can tell an initial load from appending.
        setState(
            getState().copy(
                loadingFlag = requestPage == 1,
                loadingMoreFlag = requestPage > 1,
                requestAttemptedFlag = true,
                failedFlag = false,
            )
        )
        // The second argument, the POI type, is empty, so only the keyword and the spec's city
        // code filter the query.
        val query = PoiSearch.Query(spec.keywordValue, "", spec.cityCodeValue).apply {
            pageSize = PAGE_SIZE
            pageNum = requestPage
        }
        logDebug(
            "request_start version=$version page=$requestPage pageSize=$PAGE_SIZE " +
                "retryCount=$retryCount scopeIndex=$activeSpecIndex ${spec.toLogValue()} currentItems=${getState().items.size}"
        )
        try {
            // The previous search's listener is detached first, so a late answer to it cannot
            // reach this screen's state.
            poiSearch?.setOnPoiSearchListener(null)
            poiSearch = PoiSearch(this, query).apply {
                val latitudeValue = spec.latitudeValue
                val longitudeValue = spec.longitudeValue
                val radiusValue = spec.radiusMetersValue
                // A circular bound is set only when the spec carries all three values; otherwise
                // the query is not limited by distance.
                if (latitudeValue != null && longitudeValue != null && radiusValue != null) {
                    bound = PoiSearch.SearchBound(LatLonPoint(latitudeValue, longitudeValue), radiusValue)
                }
                setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                    override fun onPoiSearched(result: PoiResult?, code: Int) {
                        val activeKeyword = getState().keywordValue.trim()
                        logDebug(
                            "callback version=$version activeVersion=$requestVersion page=$requestPage " +
                                "code=$code resultNull=${result == null} incoming=${result?.pois?.size ?: 0} " +
                                "retryCount=$retryCount scopeIndex=$activeSpecIndex ${spec.toLogValue()} " +
                                "activeKeyword=${logValue(activeKeyword)}"
                        )
                        // Drops stale results; for example, a version 5 callback that arrives
                        // after a keyword edit raised requestVersion to 6 returns here.
                        if (version != requestVersion || spec.keywordValue != activeKeyword) {
                            logDebug(
                                "callback_dropped version=$version activeVersion=$requestVersion " +
                                    "keywordChanged=${spec.keywordValue != activeKeyword}"
                            )
                            return
                        }
                        // Code 1000 with a non-null result is the only path that publishes items.
                        if (code == 1000 && result != null) {
                            val pois = result.pois.orEmpty()
                            // Fallback applies only to an empty first page and stops at the last
                            // spec; the next spec is requested at page 1 under a new version.
                            if (requestPage == 1 && pois.isEmpty() && activeSpecIndex < searchSpecs.lastIndex) {
                                activeSpecIndex += 1
                                val nextSpec = searchSpecs[activeSpecIndex]
                                logDebug(
                                    "empty_fallback from=${spec.toLogValue()} to=${nextSpec.toLogValue()} " +
                                        "scopeIndex=$activeSpecIndex"
                                )
                                search(nextSpec, requestPage)
                                return
                            }
                            // Page 1 replaces the list and later pages append to it.
                            val nextItems = if (requestPage == 1) pois else getState().items + pois
                            // A full page means more may exist; for example, 20 results keep
                            // paging on, while 7 end it.
                            val hasMore = pois.size >= PAGE_SIZE
                            setState(
                                getState().copy(
                                    items = nextItems,
                                    loadingFlag = false,
                                    loadingMoreFlag = false,
                                    hasMoreFlag = hasMore,
                                    failedFlag = false,
                                )
                            )
                            logDebug(
                                "request_success version=$version page=$requestPage incoming=${pois.size} " +
                                    "totalItems=${nextItems.size} hasMore=$hasMore " +
                                    "scopeIndex=$activeSpecIndex ${spec.toLogValue()}"
                            )
                        } else {
                            // Whether to retry depends only on the result code and how many
                            // retries were made; the loading flags stay set while waiting.
                            val shouldRetry = isRetryableUnknownHost(code, retryCount)
                            if (shouldRetry) {
                                // The failed version is passed so the retry can tell whether
                                // anything newer has started since.
                                scheduleRetry(spec, requestPage, retryCount, version)
                                return
                            }
                            // Failures that are not retried end paging by clearing hasMoreFlag.
                            setState(
                                getState().copy(
                                    loadingFlag = false,
                                    loadingMoreFlag = false,
                                    hasMoreFlag = false,
                                    failedFlag = true,
                                )
                            )
                            logError(
                                "request_failed version=$version page=$requestPage code=$code " +
                                    "resultNull=${result == null} retryCount=$retryCount ${spec.toLogValue()}"
                            )
                        }
                    }

                    override fun onPoiItemSearched(item: PoiItem?, code: Int) {

                    }
                })
                // Returns at once; the result arrives later through the listener set above.
                searchPOIAsyn()
            }
        }catch (exception: AMapException) {
            // Loading is cleared only if no newer request has replaced this one.
            if (version == requestVersion) {
                setState(getState().copy(loadingFlag = false, loadingMoreFlag = false, failedFlag = true))
            }
            logError(
                "request_exception version=$version page=$requestPage ${spec.toLogValue()} " +
                    "errorCode=${exception.errorCode} message=${exception.message}",
                exception,
            )
        }
    }

    private fun scheduleRetry(
        spec: SearchLocationSearchSpec,
        requestPage: Int,
        retryCount: Int,
        failedVersion: Int,
    ) {
        logDebug(
            "network_retry_scheduled failedVersion=$failedVersion page=$requestPage " +
                "nextRetryCount=${retryCount + 1} delayMs=${NETWORK_RETRY_DELAY_MS} ${spec.toLogValue()}"
        )
        // The coroutine is tied to the activity lifecycle, and the version and keyword check below
        // also stops retries that are no longer relevant.
        lifecycleScope.launch {
            delay(NETWORK_RETRY_DELAY_MS)
            if (requestVersion != failedVersion ||
                getState().keywordValue.trim() != spec.keywordValue
            ) {
                logDebug(
                    "network_retry_cancelled failedVersion=$failedVersion activeVersion=$requestVersion " +
                        "keywordChanged=${getState().keywordValue.trim() != spec.keywordValue}"
                )
                return@launch
            }
            logDebug("network_retry_start failedVersion=$failedVersion ${spec.toLogValue()}")
            // Reruns the same spec and page with one more retry counted; search() assigns a new
            // version.
            search(spec, requestPage, retryCount + 1)
        }
    }

    fun returnResult(item: PoiItem) {
        logDebug(
            "result_selected poiId=${logValue(item.poiId.orEmpty())} " +
                "title=${logValue(item.title.orEmpty())} latitude=${item.latLonPoint?.latitude} " +
                "longitude=${item.latLonPoint?.longitude}"
        )
        // The caller reads the selected PoiItem from the "searchInfo" extra.
        setResult(Activity.RESULT_OK, Intent().putExtra("searchInfo", item))
        finishWithTransition()
    }

    private fun hideKeyboard() {
        SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
    }

    override fun finish() {
        // Every finish path, including back, hides the keyboard first.
        hideKeyboard()
        super.finish()
    }

    fun finishWithTransition() {
        finish()
        // Called after finish() so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDestroy() {
        logDebug(
            "screen_destroy activeVersion=$requestVersion page=$page " +
                "keyword=${logValue(getState().keywordValue.trim())} items=${getState().items.size} " +
                "loading=${getState().loadingFlag} loadingMore=${getState().loadingMoreFlag}"
        )
        // 递增 version 避免后台回调触发
        requestVersion++
        // 取消 PoiSearch 监听后才释放；search() 每次会先清除旧监听。
        poiSearch?.setOnPoiSearchListener(null)
        // With the reference cleared and the version raised above, later callbacks and retries all
        // see a mismatch.
        poiSearch = null
        super.onDestroy()
    }

    private fun logDebug(message: String) {
        WKLoggerUtils.getInstance().d(LOG_TAG, "traceId=$traceId $message")
    }

    private fun logError(
        message: String,
        throwable: Throwable? = null,
    ) {
        WKLoggerUtils.getInstance().e(LOG_TAG, "traceId=$traceId $message", throwable)
    }

    /**
     * Flattens newlines and caps the length at 100 characters; for example, a 150-character
     * keyword logs its first 100.
     */
    private fun logValue(value: String): String =
        value
            .replace("\n", " ")
            .take(MAX_LOG_VALUE_LENGTH)

    private fun SearchLocationSearchSpec.toLogValue(): String {
        // A radius of 3000 logs as "3000m", and a spec without a radius logs "none".
        val boundValue = radiusMetersValue?.let { "${it}m" } ?: "none"
        return "keyword=${logValue(keywordValue)} cityCode=${logValue(cityCodeValue)} " +
            "bound=$boundValue latitude=$latitudeValue longitude=$longitudeValue"
    }

    companion object {
        /**
         * The intent extra keys a caller sets to give the search its city and centre point.
         */
        const val EXTRA_CITY_CODE = "search_city_code"
        const val EXTRA_LATITUDE = "search_latitude"
        const val EXTRA_LONGITUDE = "search_longitude"

        /**
         * Used both as the query page size and as the full-page threshold for hasMore.
         */
        const val PAGE_SIZE = 20
        private const val NETWORK_RETRY_DELAY_MS = 1_000L
        const val LOG_TAG = "SearchLocationTrace"
        const val MAX_LOG_VALUE_LENGTH = 100
    }
}
