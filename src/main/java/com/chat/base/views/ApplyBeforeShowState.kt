/*
 * Refreshes the original-image and download controls from the item's cache info, then resumes
 * video playback.
 */
package com.chat.base.views

import com.chat.api.entity.media.MediaEntity

/**
 * Apply UI state before showing
 */
internal fun applyBeforeShowState(
    host: MediaViewerPopup,
    item: MediaEntity,
    cacheInfo: MediaViewerPopup.CacheInfo
) {
    host.updateOriginalEnable(item, cacheInfo)
    host.updateDownShow(item, cacheInfo)
    host.onVideoResume()
}
