/*
 * Records a finished original download in GlideDB, then updates the UI on the main thread.
 */
package com.chat.base.views

import com.obmeren.base.db.db.GlideDB
import com.chat.api.entity.media.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MediaViewerPopup.downloadOriginalSuccess(tag:Any?,position:Int) {
        // tag must be a MediaEntity; any other value, including null, throws ClassCastException.
        val entity = tag as MediaEntity
        GlideDB.getInstance().saveOrUpdate(entity.originalUri, entity.localPath)
        withContext(Dispatchers.Main) {
            // 标记为100%已下载
            progressList[position] = 100L
            updateOriginalDownProgress(entity)
            updateDownloadSuccess(position, entity)
        }
    }
