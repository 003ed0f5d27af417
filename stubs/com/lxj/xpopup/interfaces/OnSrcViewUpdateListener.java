// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: asked for the source view of the page now shown.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
