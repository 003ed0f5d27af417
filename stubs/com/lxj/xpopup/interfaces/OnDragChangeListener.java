// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry serves: told while an image viewer page is dragged to close.
package com.lxj.xpopup.interfaces;

public interface OnDragChangeListener {
    void onRelease();

    void onDragChange(int dy, float scale, float fraction);
}
