// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: loads the page views and the snapshot of an image viewer.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;
import java.io.File;

public interface XPopupImageLoader {
    View loadImage(int position, Object uri, ImageView smallImageView, ImageViewerPopupView popup,
                   PhotoView sourceView, ProgressBar progressBar, boolean showLoadUri, boolean fromUrlVideo,
                   boolean hasLocalFile, OnLoadMediaCallBack listener);

    void loadSnapshot(Object uri, PhotoView snapshot, ImageView srcView);

    File getImageFile(Context context, Object uri);
}
