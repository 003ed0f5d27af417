/*
 * Adapts the picture selector's ImageEngine to Glide through the generated GlideApp API, as one
 * shared instance. Each load method first drops the request when ActivityCompatHelper says the
 * context can't take it. It then builds a request for its use: caller-bounded bitmaps, full-size
 * loads, small rounded album covers or fixed-size cropped grid cells. Pause and resume pass
 * straight to the context's Glide request manager without that check.
 */
package com.chat.base.glide;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.glide.GlideApp.GlideApp;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/**
 * 功能:Glide加载引擎
 */
public class GlideEngine implements ImageEngine {

    private GlideEngine() {
    }

    /**
     * The holder's static field is built on first use of createGlideEngine, and class
     * initialization runs once, so concurrent first calls get the same object.
     */
    public static final class InstanceHolder {
        static final GlideEngine instance = new GlideEngine();

        private InstanceHolder() {
        }
    }

    public static GlideEngine createGlideEngine() {
        return InstanceHolder.instance;
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // asBitmap decodes animated sources as one still, and override bounds the decoded size to
        // maxWidth by maxHeight.
        GlideApp.with(context)
                .asBitmap()
                .override(maxWidth, maxHeight)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // No size or placeholder is set, so Glide sizes to the view and shows nothing while
        // loading.
        GlideApp.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadAlbumCover(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Decodes at 180x180, then sizeMultiplier 0.5 halves that to about 90x90; the transforms
        // run in order, first the center crop and then rounding of 8-pixel corners.
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Always asks for 200x200 whatever the cell size, cropped to fill, with the selector
        // library's placeholder while loading.
        GlideApp.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Has no assertValidRequest guard, so the caller must pass a context that Glide accepts.
        GlideApp.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        GlideApp.with(context).resumeRequests();
    }
}
