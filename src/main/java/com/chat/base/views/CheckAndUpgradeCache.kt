/*
 * Replaces a thumbnail with the original image once the original URI turns out to be cached. The
 * async cache lookup can suspend, so after it returns the code checks again that the popup is open
 * and that the same item and view still occupy their list and adapter slots. Only then does it
 * switch to Main and load the original, through the MediaLoaderKt loader when there is one or
 * through the adapter otherwise.
 */
package com.chat.base.views

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.chat.api.entity.media.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 检查并升级缓存（如果当前显示的是缩略图但原图已缓存）
 * @param item MediaEntity 对象
 * @param realPosition 真实位置（用于验证元素仍在当前列表中）
 * @param adapterPosition adapter 位置
 */
suspend fun MediaViewerPopup.checkAndUpgradeCache(
    item: MediaEntity, 
    imageView: ImageView,
    progressBar: ProgressBar,
    realPosition: Int, 
    adapterPosition: Int,
    adapter: MediaViewerPopup.MediaViewAdapter
) {
    val originalUri = item.originalUri
    if (originalUri.isNullOrEmpty() || isDismiss) return
    
    // 检查原图 URI 是否已缓存
    val isCached = isUriCachedAsync(originalUri, imageView.context)
    // isDismiss is checked again because the popup may close while the cache lookup suspends.
    if (isCached && !isDismiss) {
        // 验证元素仍在当前列表中（防止列表变化）
        if (mediaEntity.getOrNull(realPosition) === item) {
            // 验证位置仍然对应（防止列表变化导致位置错乱）
            val currentView = mediaViews.get(adapterPosition)?.get(KEY_VIEW) as View?
            if (currentView === imageView) {
                    // 切换到主线程更新 UI（图片显示）
                    withContext(Dispatchers.Main) {
                        // 由 imageLoader 加载已缓存的原图
                        val loader = imageLoader as? MediaLoaderKt
                        // Any loader that is not a MediaLoaderKt falls back to the adapter's own
                        // upgrade path.
                        if (loader != null) {
                            loader.loadCachedOriginal(item, imageView, this@checkAndUpgradeCache, progressBar, realPosition)
                        } else {
                            adapter.upgradeToOriginalImage(item, imageView)
                        }
                    }
            }
        }
    }
}
