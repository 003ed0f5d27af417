// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: told when an image viewer page fails to load, its image is shown or its video is ready.
package com.lxj.xpopup.interfaces;

import android.view.View;

public interface OnLoadMediaCallBack {
    void onLoadFailed();

    default void onLoadVideoSuccess() {
    }

    /** The image request of a page failed. */
    default void onLoadImageError(Exception e) {
    }

    /** The image of the page at position is shown in view. */
    default void onLoadImageSuccess(View view, int position) {
    }
}
