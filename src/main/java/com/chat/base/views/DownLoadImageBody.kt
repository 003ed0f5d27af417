/*
 * Saves an image from the first source that is found: an existing local file, then a Glide-cached
 * original, then a Glide-cached middle image. If none is found, downloadOriginal runs on the main
 * thread. Each hit returns at once, so only one save happens per call.
 */
package com.chat.base.views

import com.chat.api.entity.media.MediaEntity
import com.chat.base.ext.isGlideCached
import com.chat.base.util.WKLoggerUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MediaViewerPopup.downLoadImageBody(entity: MediaEntity) {
        // 优先使用本地文件
        if (!entity.localPath.isNullOrEmpty()) {
            val localFile = File(entity.localPath)
            if (localFile.exists()) {
                WKLoggerUtils.getInstance().d("MediaViewerPopup", "下载：直接使用本地文件")
                // The extension, dot included, is taken from localPath for the saved file.
                saveImageFile(localFile, getFileExtensionWithDot(entity.localPath))
                return
            }
        }

        // 如果原图已缓存，保存原图
        if (!entity.originalUri.isNullOrEmpty() && isGlideCached(entity.originalUri, context)) {
            WKLoggerUtils.getInstance().d("MediaViewerPopup", "下载：命中原图缓存，保存原图")
            saveImageFromCache(entity.originalUri)
            return
        }

        // 如果中图已缓存，保存中图
        if (!entity.middleUri.isNullOrEmpty() && isGlideCached(entity.middleUri, context)) {
            WKLoggerUtils.getInstance().d("MediaViewerPopup", "下载：命中中图缓存，保存中图")
            saveImageFromCache(entity.middleUri)
            return
        }

        // 都没缓存时在主线程执行兜底处理
        withContext(Dispatchers.Main) { downloadOriginal() }
    }
