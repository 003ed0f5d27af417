/*
 * Shows a downloaded image file as a preview: metadata is read off the main thread, the image is
 * bound under a diagnostics step, and then the file is cached. Any error other than cancellation
 * ends the load as a failure and shows the error image.
 */
package com.chat.base.views

import android.view.View
import android.widget.ProgressBar
import com.lxj.xpopup.core.ImageViewerPopupView
import java.io.File
import java.util.concurrent.CancellationException

private suspend fun MediaLoaderKt.handleImageResourceReady(
    imageView: View,
    progressBar: ProgressBar,
    resource: File,
    finalUrl: String,
    popupView: ImageViewerPopupView,
    position: Int,
    load: MediaLoaderKt.PreviewLoad,
    isOriginalDownload: Boolean
) {
    try {
        load.stage = "metadata"
        val metadata = readMetadataInBackground(resource, finalUrl, load)
        // A load that became inactive while metadata was being read is dropped without any error
        // UI.
        if (!load.isActive) return
        load.stage = "decode"
        load.diagnostics.step("image_bind:$position") {
            bindImageResource(imageView, progressBar, resource, metadata!!, load)
        }
        persistImageCache(finalUrl, resource, isOriginalDownload, load)
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        if (!load.isActive) return
        load.finish("failure", cause)
        progressBar.visibility = View.GONE
        load.listener?.onLoadFailed()
        setErrorImage(imageView)
    }
}
