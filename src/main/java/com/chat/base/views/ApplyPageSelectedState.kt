/*
 * Refreshes the original-image and download controls for a newly selected item, leaving video
 * playback as it is.
 */
package com.chat.base.views

import com.chat.api.entity.media.MediaEntity

/**
 * Update UI for page selection
 */
internal fun applyPageSelectedState(
    host: MediaViewerPopup,
    item: MediaEntity,
    cacheInfo: MediaViewerPopup.CacheInfo
) {
    host.updateOriginalEnable(item, cacheInfo)
    host.updateDownShow(item, cacheInfo)
}
