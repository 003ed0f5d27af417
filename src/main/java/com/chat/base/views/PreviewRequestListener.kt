/*
 * Glide listener that reports one stage of a PreviewLoad, "file" or "decode". It returns false on
 * every path, so Glide always goes on to the target's own callbacks and this class only adds
 * logging and load state. Every stage logs its ready time. Only the decode stage hides the
 * progress bar and ends the load, so a file-stage success leaves the load open and a file-stage
 * failure ends it without telling the listener.
 */
package com.chat.base.views

import android.os.SystemClock
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PreviewRequestListener(
    private val load: MediaLoaderKt.PreviewLoad,
    private val stage: String,
) : RequestListener<Any> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Any>,
        isFirstResource: Boolean,
    ): Boolean {
        if (!load.isActive) return false
        load.stage = stage
        load.finish("failure", e)
        if (stage == "decode") {
            load.progressBar?.visibility = View.GONE
            load.listener?.onLoadFailed()
        }
        return false
    }

    override fun onResourceReady(
        resource: Any,
        model: Any,
        target: Target<Any>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        if (!load.isActive) return false
        load.diagnostics.record(
            "media_preview_image_stage_ready",
            mapOf(
                "stage" to stage,
                "dataSource" to dataSource.name,
                "costMs" to SystemClock.elapsedRealtime() - load.startedAt,
            ),
        )
        // Only the decode stage drives the visible loading indicator and final success state.
        if (stage == "decode") {
            load.progressBar?.visibility = View.GONE
            load.finish("success")
        }
        return false
    }
}
