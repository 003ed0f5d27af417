/*
 * Checks, off the main thread, whether Glide already has a cached file for a URI without fetching
 * it from the network.
 */
package com.chat.base.views

import android.content.Context
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.ExecutionException

private suspend fun MediaViewerPopup.isUriCachedAsync(uri: String, context: Context): Boolean {
    // An empty URI counts as not cached and never reaches Glide.
    if (uri.isEmpty()) return false
    return withContext(Dispatchers.IO) {
        try {
            Glide.with(context)
                .asFile()
                .load(uri)
                .onlyRetrieveFromCache(true)
                .submit()
                .get()
                .exists()
        } catch (e: ExecutionException) {
            // With onlyRetrieveFromCache, a cache miss makes the load fail here, so it is treated
            // as not cached without logging.
            false
        } catch (e: Exception) {
            Timber.e(e, "检查Glide缓存出错: $uri")
            false
        }
    }
}
