/*
 * Decides which action buttons the media viewer shows, from the config, download permission,
 * current position and edit permission.
 */
@file:JvmName("MediaViewerPopupKt")

package com.chat.base.views

import com.chat.base.entiry.MediaViewConfig

fun resolveMediaActionVisibility(
    config: MediaViewConfig,
    canDownload: Boolean,
    currentPosition: Int,
    canEdit: Boolean = true,
) = MediaActionVisibility(
    showDownload = canDownload && config.showDownLoad && currentPosition == 0,
    showMore = config.isShowMore && !config.disableMoreAndLongPress && !config.showDelete,
    showDelete = config.showDelete,
    showEditButton = config.showEditButton && canEdit,
)
