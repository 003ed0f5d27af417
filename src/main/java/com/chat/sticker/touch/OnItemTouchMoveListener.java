package com.chat.sticker.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * When pointHasItem is false, touchChild is null and touchPosition is -1.
 */
public interface OnItemTouchMoveListener {
    /**
     * 触摸移动回调
     *
     * @param pointHasItem 触摸点是否有Item
     * @param touchChild 触摸到的子View
     * @param touchPosition 触摸到的子View的postion
     */
    public void onTouchMove(
        boolean pointHasItem,
        View touchChild,
        int touchPosition,
        MotionEvent e
    );
}
