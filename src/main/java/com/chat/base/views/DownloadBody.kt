/*
 * Dispatches a download by media type: 2 goes to image, 5 to video, and other types are ignored.
 */
package com.chat.base.views

import com.chat.api.entity.media.MediaEntity

internal suspend fun  MediaViewerPopup.downloadBody(entity: MediaEntity) {
        // 2：图片，5：视频
        when (entity.type) {
            2 -> downLoadImage(entity)
            5 -> downLoadVideo(entity)
        }
    }
