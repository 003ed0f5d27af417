/*
 * Glide target that takes a previewed image file, hands it to handleImageResourceReady, and
 * reports at most one outcome to an optional progress callback. A start reports progress 1 and a
 * ready file reports success. A failure or a clear reports a failure. Whichever of these outcomes
 * comes first is the one the callback sees.
 */
package com.chat.base.views

import android.view.View
import com.bumptech.glide.request.transition.Transition
import com.chat.base.net.ud.WKProgressManager
import com.chat.base.util.WKLoggerUtils
import com.lxj.xpopup.core.ImageViewerPopupView
import java.io.File
import kotlin.text.startsWith

private class ImageCallbackTarget(
    private val originalCallback: WKProgressManager.IProgress?,
    private val mediaEntity: com.chat.api.entity.media.MediaEntity,
    private val load: MediaLoaderKt.PreviewLoad,
    private val currentUrl: String,
    private val progressBar: android.widget.ProgressBar,
    private val loader: MediaLoaderKt,
    private val imageView: View,
    private val finalUrl: String,
    private val popupView: ImageViewerPopupView,
    private val position: Int
) : com.bumptech.glide.request.target.CustomTarget<File>() {
    /**
     * Set by the first completeOriginal call, so a clear that follows a success adds no onFail.
     */
    private var originalCallbackFinished = false

    private fun completeOriginal(success: Boolean, message: String) {
        if (originalCallbackFinished) return
        originalCallbackFinished = true
        if (success) originalCallback?.onSuccess(mediaEntity, message) else originalCallback?.onFail(mediaEntity, message)
    }

    override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
        // Cancels any pending preparation and finishes the load as cleared; unlike the other
        // callbacks, this one has no isActive check.
        load.preparation?.cancel()
        load.finish("cleared")
        completeOriginal(false, "cleared")
    }

    override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
        if (!load.isActive) return
        WKLoggerUtils.getInstance().tag("MediaLoaderKt").d("onLoadFailed: $currentUrl")
        progressBar.visibility = View.GONE
        // The listener is told only for URLs that start with http; other sources just get the
        // error image.
        if (currentUrl.startsWith("http")) {
            load.listener?.onLoadFailed()
        }
        loader.setErrorImage(imageView)
        completeOriginal(false, "failed")
    }

    override fun onLoadStarted(placeholder: android.graphics.drawable.Drawable?) {
        originalCallback?.onProgress(mediaEntity, 1)
    }

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        if (!load.isActive) return
        completeOriginal(true, "success")
        // The last argument is true only when a progress callback was supplied, and it arrives as
        // isOriginalDownload for persistImageCache.
        loader.handleImageResourceReady(imageView, progressBar, resource, finalUrl, popupView, position, load, originalCallback != null)
    }
}
