package com.chat.sticker.touch;

import android.view.View;

public interface OnMovePreviewListener {
    /**
     * 拖动预览
     *
     * @param child 拖动到的view
     * @param childIndex 拖动到的位置索引
     **/
    void onMovePreview(
        View child,
        int childIndex
    );

    /**
     * Carries no position. Positions arrive through onMovePreview.
     */
    void onMoveStart();
}
