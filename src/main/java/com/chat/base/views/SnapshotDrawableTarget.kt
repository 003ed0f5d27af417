/*
 * Receives a downloaded snapshot file and hands it to the owner's loadScope, storing that job as
 * the load's preparation so it can be cancelled. When Glide clears this target, the job is
 * cancelled and the load ends as "cleared".
 */
package com.chat.base.views

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.photoview.PhotoView
import java.io.File
import kotlinx.coroutines.launch

class SnapshotDrawableTarget(
    private val load: MediaLoaderKt.PreviewLoad,
    private val owner: MediaLoaderKt,
    private val snapshot: PhotoView,
) : CustomTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        load.preparation = owner.loadScope.launch { owner.loadSnapshotDrawable(load, snapshot, resource) }
    }

    override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
        load.preparation?.cancel()
        load.finish("cleared")
    }
}
