/*
 * Looks up the selected item's cache state and logs it, then updates the page controls on the main
 * thread.
 */
package com.chat.base.views

import com.chat.api.entity.media.MediaEntity
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handle page selection
 */
internal suspend fun onPageSelected(host: MediaViewerPopup, item: MediaEntity) {
    val cacheInfo = host.getCacheInfoAsync(item, host.context)
    WKLoggerUtils.getInstance().tag("MediaViewerPopup")
        .d("onPageSelected position = ${host.position}" + "  类型 = " + item.type + " cacheInfo: $cacheInfo")

    // The control updates change UI, so they run on Dispatchers.Main.
    withContext(Dispatchers.Main) {
        applyPageSelectedState(host, item, cacheInfo)
    }
}
