/*
 * Works like VideoImageTarget, putting a loaded drawable into an ImageView. A failed load also
 * calls the listener's onLoadFailed after CustomTarget's default handling. Clearing does nothing,
 * so a shown drawable is not removed when Glide releases the request.
 */
package com.chat.base.views

import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.interfaces.OnLoadMediaCallBack

class VideoImageTargetWithListener(private val imageView: ImageView, private val listener: OnLoadMediaCallBack) :
    CustomTarget<android.graphics.drawable.Drawable>() {
    override fun onResourceReady(drawable: android.graphics.drawable.Drawable, transition: Transition<in android.graphics.drawable.Drawable>?) {
        imageView.setImageDrawable(drawable)
    }

    override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
        super.onLoadFailed(errorDrawable)
        listener.onLoadFailed()
    }

    override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {

    }
}
