package com.chat.store.ui

import android.content.Context
import android.widget.ImageView

/**
 * Exposed as a value so it can be passed where a (Context) -> ImageView is expected.
 */
internal val storeBannerImageFactory: (Context) -> ImageView = ::createStoreBannerImageView

/**
 * The banner's view fills its page and crops to it, as the local banners are drawn.
 */
internal fun createStoreBannerImageView(context: Context): ImageView = ImageView(context).apply {
    scaleType = ImageView.ScaleType.CENTER_CROP
}
