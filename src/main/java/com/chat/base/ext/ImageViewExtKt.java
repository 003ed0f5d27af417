package com.chat.base.ext;

import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import org.jetbrains.annotations.NotNull;

public final class ImageViewExtKt {

    /**
     * SRC_ATOP keeps the drawable's alpha, so only its visible shape takes the color.
     */
    public static final void setImageResourceAndColorFilter(
        @NotNull ImageView imageView,
        @DrawableRes int resId,
        @ColorInt int color) {

        imageView.setImageResource(resId);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
