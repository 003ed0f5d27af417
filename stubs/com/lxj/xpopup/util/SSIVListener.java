// Stand-in for XPopup's SSIVListener (com.github.li-xiaojun:XPopup, which no registry serves): the
// load listener of a big (tiled) image page. It hides the progress bar once the image is shown;
// if tiling fails, it falls back to a bitmap decoded from the original file at screen size.
package com.lxj.xpopup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ProgressBar;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import java.io.File;

public class SSIVListener implements SubsamplingScaleImageView.OnImageEventListener {
    private final SubsamplingScaleImageView imageView;
    private final ProgressBar progressBar;
    private final boolean loopSameImg;
    private final File originFile;

    public SSIVListener(SubsamplingScaleImageView imageView, ProgressBar progressBar, int tileLoadSize,
                        boolean loopSameImg, File originFile) {
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.loopSameImg = loopSameImg;
        this.originFile = originFile;
        if (tileLoadSize > 0) imageView.setMaxTileSize(tileLoadSize);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onImageLoaded() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPreviewLoadError(Exception e) {
    }

    @Override
    public void onImageLoadError(Exception e) {
        progressBar.setVisibility(View.GONE);
        if (originFile == null || !originFile.exists()) return;
        int maxSide = Math.max(imageView.getResources().getDisplayMetrics().widthPixels,
                imageView.getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originFile.getAbsolutePath(), opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSide * 2) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(originFile.getAbsolutePath(), opts);
        if (bitmap != null) imageView.setImage(ImageSource.bitmap(bitmap));
    }

    @Override
    public void onTileLoadError(Exception e) {
    }

    @Override
    public void onPreviewReleased() {
    }
}
