@file:JvmName("MediaViewerPopupKt")

package com.chat.base.views

import com.chat.base.entiry.MediaViewConfig

fun resolveMediaActionVisibility(
    config: MediaViewConfig,
    canDownload: Boolean,
    currentPosition: Int,
    canEdit: Boolean = true,
) = MediaActionVisibility(
    downVisible = canDownload && config.showDownLoad && currentPosition == 0,
    seeMoreVisible = config.isShowMore && !config.disableMoreAndLongPress && !config.showDelete,
    deleteVisible = config.showDelete,
    editVisible = config.showEditButton && canEdit,
)
