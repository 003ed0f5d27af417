/*
 * Glide target that puts a loaded drawable into the given ImageView. A clear leaves the view as it
 * is, and a failure only falls through to CustomTarget's default handling.
 */
package com.chat.base.views

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

private class M3u8CoverTarget internal constructor(private val imageView: ImageView) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.setImageDrawable(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
    }
}
