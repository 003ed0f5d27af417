/*
 * Provides Glide RequestOptions presets for avatars and general images through a lazily created
 * shared object. Every call builds a new RequestOptions, so a caller can chain more options onto
 * it without changing presets other callers get.
 */
package com.chat.base.glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chat.base.R;

public class GlideRequestOptions {
    private static GlideRequestOptions instance;

    public static GlideRequestOptions getInstance() {
        if (instance == null) {
            synchronized (GlideRequestOptions.class) {
                if (instance == null) {
                    instance = new GlideRequestOptions();
                }
            }
        }
        return instance;
    }

    /**
     * Avatar preset: the default avatar is shown while loading and on error, and AUTOMATIC lets
     * Glide choose what to keep on disk based on the source.
     */
    public RequestOptions headRequestOption() {
        return new RequestOptions()
                .error(R.mipmap.default_avatar)
                .placeholder(R.mipmap.default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    }

    /**
     * The override fixes the decoded size, so the same image at two sizes is cached as two
     * entries.
     */
    public RequestOptions normalRequestOption(int width,int height) {
        return new RequestOptions()
                .error(R.drawable.default_view_bg)
                .override(width,height)
                .placeholder(R.drawable.default_view_bg)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    }

    /**
     * Unlike the sized variant, this caches both the source data and the transformed result on
     * disk (ALL).
     */
    public RequestOptions normalRequestOption() {
        return new RequestOptions()
                .error(R.drawable.default_view_bg)
                .placeholder(R.drawable.default_view_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }

    /**
     * drawable is a resource id used only for the error image; the loading placeholder stays the
     * default background.
     */
    public RequestOptions normalRequestOption(int drawable) {
        return new RequestOptions()
                .error(drawable)
                .placeholder(R.drawable.default_view_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }
}
