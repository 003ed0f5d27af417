package com.chat.store.ui

import android.content.Context
import android.widget.ImageView

/**
 * Exposed as a value so it can be passed where a (Context) -> ImageView is expected.
 */
internal val storeBannerImageFactory: (Context) -> ImageView = ::createStoreBannerImageView
