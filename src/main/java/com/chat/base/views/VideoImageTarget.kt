/*
 * Glide target that puts a loaded drawable into an ImageView. Failure falls to CustomTarget's
 * default handling. Clearing does nothing, so the last drawable stays on the view.
 */
package com.chat.base.views

import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class VideoImageTarget(private val imageView: ImageView) :
    CustomTarget<android.graphics.drawable.Drawable>() {
    override fun onResourceReady(drawable: android.graphics.drawable.Drawable, transition: Transition<in android.graphics.drawable.Drawable>?) {
        imageView.setImageDrawable(drawable)
    }

    override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
        super.onLoadFailed(errorDrawable)
    }

    override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {

    }
}
