/*
 * Glide target sized 320 by 520 that feeds bitmaps into Compose state; readers of bitmapState
 * recompose on each load or clear.
 */
package com.chat.advanced.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class GlideBitmapTarget(
    private val bitmapState: MutableState<ImageBitmap?>,
) : CustomTarget<Bitmap>(320, 520) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        bitmapState.value = resource.asImageBitmap()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Glide may reuse the cleared bitmap, so stop referencing it.
        bitmapState.value = null
    }
}
