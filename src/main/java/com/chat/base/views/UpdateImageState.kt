/*
 * Refreshes the original-image and download controls for an entity from its cache info, original
 * first.
 */
package com.chat.base.views

import com.chat.api.entity.media.MediaEntity

internal fun MediaViewerPopup.updateImageState(
    entity: MediaEntity,
    cacheInfo: MediaViewerPopup.CacheInfo
) {
    updateOriginalEnable(entity, cacheInfo)
    updateDownShow(entity, cacheInfo)
}
