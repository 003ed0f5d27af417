/*
 * Sets a drawable resource and tints it with one colour drawn over the image's own pixels.
 */
package com.chat.base.ext

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

fun ImageView.setImageResourceAndColorFilter(@DrawableRes resId: Int, @ColorInt color: Int) {
    setImageResource(resId)
    setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
