/*
 * Loads an image file into a PhotoView at a size read in the background from the file. Decode
 * results go through requestListener, and any error other than cancellation finishes the load as a
 * failure.
 */
package com.chat.base.views

import com.bumptech.glide.request.RequestOptions
import com.glide.GlideApp.GlideApp
import com.lxj.xpopup.photoview.PhotoView
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MediaLoaderKt.loadSnapshotDrawable(
    load: MediaLoaderKt.PreviewLoad,
    snapshot: PhotoView,
    resource: File
) {
    try {
        load.stage = "metadata"
        // The size is read on the Default dispatcher; index 0 is used as width and index 1 as
        // height by override below.
        val displaySize = withContext(Dispatchers.Default) {
            load.diagnostics.step("snapshot_metadata") { readSnapshotSize(resource) }
        }
        if (!load.isActive) return
        load.stage = "decode"
        GlideApp.with(snapshot)
            .load(resource)
            .apply(RequestOptions().override(displaySize[0], displaySize[1]))
            .listener(requestListener(load, "decode"))
            .into(snapshot)
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        if (load.isActive) load.finish("failure", cause)
    }
}
