/*
 * Works out which copies of one media item are already on hand: a local file, a ready video cache,
 * or cached middle and original images. Type 5 is treated as video and checks only the local file
 * and the video cache. Every other type takes the image path, where the expiry flag decides
 * whether the middle image is looked at.
 */
package com.chat.base.views

import android.content.Context
import com.chat.api.entity.media.MediaEntity
import com.chat.base.util.FileUtil
import com.chat.base.util.VideoCacheUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.views.MediaViewerPopup.CacheInfo

internal suspend fun MediaViewerPopup.cacheInfoBody(
        context: Context,
        item: MediaEntity
    ):CacheInfo {
        // 5：视频
        if (item.type == 5) {
            // 本地文件检查
            val hasLocalFile = FileUtil.isFileExists(item.localPath)

            // 视频缓存检查
            val hasVideoCacheUri = VideoCacheUtils.isVideoReadyForExport(context, item.videoUrl)

            WKLoggerUtils.getInstance()
                .tag("MediaViewerPopup")
                .d(
                    "视频缓存检查: url=${item.videoUrl}, hasLocalFile=$hasLocalFile, isCacheVideo= $hasVideoCacheUri isExpired=${item.isExpired} item.localPath ${item.localPath}"
                )

            // For videos both image flags stay false, and isExpired is passed through unchanged.
            return CacheInfo(
                hasLocalFile = hasLocalFile,
                isCacheVideo = hasVideoCacheUri,
                isCachedMiddle = false,
                isCachedOriginal = false,
                isExpired = item.isExpired
            )
        } else {
            // 图片类型
            // 本地文件检查
            val hasLocalFile = FileUtil.isFileExists(item.localPath)

            // 原图缓存检查
            if (!item.isExpired) {
                // The && chain short-circuits, so the cache lookup runs only when originalUri is
                // non-empty and the item is flagged as an original image; otherwise the result is
                // false.
                val hasOriginalCache =
                    !item.originalUri.isNullOrEmpty() &&
                            item.isOriginalImage &&
                            isUriCachedAsync(item.originalUri,context)

                // A non-expired image never reports a middle cache.
                return CacheInfo(
                    hasLocalFile = hasLocalFile,
                    isCacheVideo = false,
                    isCachedMiddle = false,
                    isCachedOriginal = hasOriginalCache,
                    isExpired = false
                )
            } else {
                // 已过期，无本地文件时检查中图缓存
                val hasMiddleCache =
                    !hasLocalFile &&
                            !item.middleUri.isNullOrEmpty() &&
                            isUriCachedAsync(item.middleUri, context)

                // The original is checked by the same rule as in the non-expired branch, so an
                // expired item can still report its original as cached.
                val hasOriginalCache =
                    !item.originalUri.isNullOrEmpty() &&
                            item.isOriginalImage &&
                            isUriCachedAsync(item.originalUri,context)

                WKLoggerUtils.getInstance()
                    .tag("MediaViewerPopup")
                    .d(
                        "图片缓存检查: originalUri=${item.originalUri},  middleUri=${item.middleUri}, hasLocalFile=$hasLocalFile,  isExpired=${item.isExpired}"
                    )

                // In this branch item.isExpired is always true. Middle is true only when no local
                // file exists and middleUri is cached.
                return CacheInfo(
                    hasLocalFile = hasLocalFile,
                    isCacheVideo = false,
                    isCachedMiddle = hasMiddleCache,
                    isCachedOriginal = hasOriginalCache,
                    isExpired = item.isExpired
                )
            }
        }
    }
