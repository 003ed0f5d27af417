/*
 * Connects SSIVListener's tiled-image callbacks to a PreviewLoad, so a big image's outcome is
 * recorded once. Tile errors are only logged and do not end the load. Image success or failure is
 * ignored once the load is inactive. On failure, finish runs before the base fallback, and that
 * fallback is wrapped as a diagnostics step.
 */
package com.chat.base.views

import android.widget.ProgressBar
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.lxj.xpopup.util.SSIVListener
import java.io.File

class BigImageViewListener(
    imageView: SubsamplingScaleImageView,
    progressBar: ProgressBar,
    loopSameImg: Boolean,
    originFile: File,
    private val load: MediaLoaderKt.PreviewLoad,
    tileLoadSize: Int,
) : SSIVListener(imageView, progressBar, tileLoadSize, loopSameImg, originFile) {
    override fun onTileLoadError(e: Exception) {
        // Keep the visible diagnostic but do not claim that the whole preview failed.
        load.diagnostics.record("media_preview_tile_load_failed", error = e)
    }

    override fun onImageLoadError(e: Exception) {
        if (!load.isActive) return
        load.finish("failure", e)
        load.diagnostics.step("big_image_fallback") { super.onImageLoadError(e) }
    }

    override fun onImageLoaded() {
        if (!load.isActive) return
        super.onImageLoaded()
        load.finish("success")
    }
}
