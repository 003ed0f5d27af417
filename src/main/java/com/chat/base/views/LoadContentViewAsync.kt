/*
 * Checks an item's cache state, records timing diagnostics, then builds either the content view or
 * an error view on the main thread. A separate coroutine in the popup's scope logs a timeout event
 * if the check runs too long. That coroutine only logs; it does not abort the cache check.
 */
package com.chat.base.views

import android.content.Context
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.chat.api.entity.media.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Load view content asynchronously
 */
internal suspend fun loadContentViewAsync(
    item: MediaEntity,
    realPosition: Int,
    host: MediaViewerPopup,
    context: Context,
    viewAdapter: MediaViewerPopup.MediaViewAdapter,
    adapterPosition: Int,
    loadingProgress: ProgressBar,
    itemContainer: FrameLayout
) {
    // Every event from this call shares these fields, so start, result and timeout entries for one
    // position can be matched up.
    val cacheDiagnostics = MediaPreviewDiagnostics.forMedia(item).withFields(mapOf(
        "position" to realPosition,
        "operation" to "cache_check:$realPosition"
    ))
    cacheDiagnostics.record("media_preview_cache_check_start")
    val cacheStart = android.os.SystemClock.elapsedRealtime()
    // The timeout only records an event. It is cancelled after a successful lookup and again in
    // finally, so it cannot fire once the check has ended.
    val timeoutJob: kotlinx.coroutines.Job = host.popupScope.launch {
        kotlinx.coroutines.delay(ImageLoader.MEDIA_LOAD_TIMEOUT_MS.toLong())
        cacheDiagnostics.record("media_preview_load_timeout", mapOf(
            "phase" to "cache_check",
            "elapsedMs" to (android.os.SystemClock.elapsedRealtime() - cacheStart),
            "timeoutMs" to ImageLoader.MEDIA_LOAD_TIMEOUT_MS
        ))
    }
    try {
        val cacheInfo = host.getCacheInfoAsync(item, context)
        timeoutJob.cancel()
        cacheDiagnostics.record("media_preview_cache_check_result", mapOf(
            "result" to "success",
            "costMs" to (android.os.SystemClock.elapsedRealtime() - cacheStart),
            "hasLocalFile" to cacheInfo.hasLocalFile,
            "cachedMiddle" to cacheInfo.isCachedMiddle,
            "cachedOriginal" to cacheInfo.isCachedOriginal,
            "canDisplay" to cacheInfo.canDisplayMedia(item)
        ))

        // View building is switched to Dispatchers.Main because it changes Android views.
        withContext(Dispatchers.Main) {
            host.loadContentView(viewAdapter, adapterPosition, item, realPosition, loadingProgress, cacheInfo, itemContainer)
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being treated as a load
        // error.
        throw e
    } catch (e: Exception) {
        // A failure in the lookup or in the content load is logged with the exception and replaced
        // by an error view.
        cacheDiagnostics.record("media_preview_cache_check_result", mapOf(
            "result" to "failure"
        ), e)
        withContext(Dispatchers.Main) {
            host.loadErrorView(viewAdapter, adapterPosition, itemContainer, context)
        }
    } finally {
        timeoutJob.cancel()
    }
}
