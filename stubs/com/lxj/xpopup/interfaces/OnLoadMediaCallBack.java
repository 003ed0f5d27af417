// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: told when an image viewer page fails to load or its video is ready.
package com.lxj.xpopup.interfaces;

public interface OnLoadMediaCallBack {
    void onLoadFailed();

    default void onLoadVideoSuccess() {
    }
}
