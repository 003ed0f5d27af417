// Stand-in for XPopup's SmartGlideImageLoader (com.github.li-xiaojun:XPopup, which no registry
// serves): builds image viewer pages with Glide (a zoomable PhotoView per page), loads the
// snapshot, builds the big-image (tiled) and photo pages, and fetches an image's file from Glide's
// cache.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import android.graphics.drawable.Drawable;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnLoadMediaCallBack;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;
import java.io.File;

public class SmartGlideImageLoader implements XPopupImageLoader {
    protected boolean mBigImage = true;
    protected int errImg;

    public SmartGlideImageLoader() {
    }

    public SmartGlideImageLoader(boolean bigImage, int errImgRes) {
        mBigImage = bigImage;
        errImg = errImgRes;
    }

    @Override
    public View loadImage(int position, Object uri, ImageView smallImageView, ImageViewerPopupView popup,
                          PhotoView sourceView, ProgressBar progressBar, boolean showLoadUri, boolean fromUrlVideo,
                          boolean hasLocalFile, OnLoadMediaCallBack listener) {
        // mBigImage is never read here, so each page is a Glide-loaded PhotoView, while XPopup's
        // loader with this flag set shows the page in a tiled SubsamplingScaleImageView.
        PhotoView photoView = new PhotoView(popup.getContext());
        photoView.setZoomable(true);
        if (smallImageView != null && smallImageView.getDrawable() != null) {
            photoView.setImageDrawable(smallImageView.getDrawable());
        }
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(photoView).load(uri).error(errImg).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                if (listener != null) listener.onLoadFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(photoView);
        return photoView;
    }

    /** A tiled page for a big image; a tap closes the viewer. */
    protected SubsamplingScaleImageView buildBigImageView(ImageViewerPopupView popup, ProgressBar progressBar,
                                                          int realPosition) {
        SubsamplingScaleImageView view = new SubsamplingScaleImageView(popup.getContext());
        view.setOnClickListener(v -> popup.dismiss());
        return view;
    }

    /** A zoomable page; a tap closes the viewer. */
    protected PhotoView buildPhotoView(ImageViewerPopupView popup, PhotoView snapshotView, int realPosition) {
        PhotoView view = new PhotoView(popup.getContext());
        view.setZoomable(true);
        view.setOnClickListener(v -> popup.dismiss());
        return view;
    }

    @Override
    public void loadSnapshot(Object uri, PhotoView snapshot, ImageView srcView) {
        if (srcView != null && srcView.getDrawable() != null) {
            snapshot.setImageDrawable(srcView.getDrawable());
        } else {
            Glide.with(snapshot).load(uri).into(snapshot);
        }
    }

    @Override
    public File getImageFile(Context context, Object uri) {
        try {
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
