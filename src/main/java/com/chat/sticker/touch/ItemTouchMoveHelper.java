/*
 * Forwards a RecyclerView's touch events to an OnItemTouchMoveListener, together with the child
 * view under the touch point and its layout position. Nothing is dispatched until
 * setInterceptEnable(true) has been called. Each event triggers at most one callback. If the touch
 * point has no item, or the item's position is negative, the listener gets pointHasItem false, a
 * null view and -1.
 */
package com.chat.sticker.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * listview上的拖动辅助类，提供拖动时监听和是否要拦截touch时间的监听
 */
public class ItemTouchMoveHelper {

    /**
     * Set by SimpleItemTouchMoveListener just before each dispatch.
     */
    private boolean mInterceptEnable;
    private OnItemTouchMoveListener mOnItemTouchMoveListener;

    /**
     * touch事件
     *
     * @return 消费此事件返回true，否则返回false
     */
    public boolean dispatchTouchMove(
        RecyclerView rv,
        MotionEvent e
    ) {

        //只有需要拦截的时候才可以进行拖动，此类才会进行分发touch事件
        if (!mInterceptEnable) {
            return false;
        }

        // Touching empty space between or past items is reported as a miss, and the event counts
        // as consumed.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null && mOnItemTouchMoveListener != null) {
            mOnItemTouchMoveListener.onTouchMove(
                false,
                null,
                -1,
                e
            );
            return true;
        }
        // A child whose layout position is negative is reported the same way as empty space.
        int touchPosition = rv.getChildLayoutPosition(child);
        if (touchPosition < 0 && mOnItemTouchMoveListener != null) {
            mOnItemTouchMoveListener.onTouchMove(
                false,
                null,
                -1,
                e
            );
            return true;
        }
        // DOWN and MOVE report the item under the finger. UP is handled the same way below, and
        // any other action, for example ACTION_CANCEL, falls through to return false with no
        // callback.
        if (isActionDownOrMove(e) && mOnItemTouchMoveListener != null) {
            mOnItemTouchMoveListener.onTouchMove(
                true,
                child,
                touchPosition,
                e
            );
            return true;
        }
        if (isActionUp(e) && mOnItemTouchMoveListener != null) {
            mOnItemTouchMoveListener.onTouchMove(
                true,
                child,
                touchPosition,
                e
            );
            return true;
        }
        return false;
    }

    public static boolean isActionUp(MotionEvent e) {
        // Compares the raw action without masking, so only the exact ACTION_UP value matches.
        return e.getAction() == MotionEvent.ACTION_UP;
    }

    public static boolean isActionDownOrMove(MotionEvent e) {
        // Also unmasked, so only the exact DOWN or MOVE values match.
        return (e.getAction() == MotionEvent.ACTION_DOWN
            || e.getAction()
            == MotionEvent.ACTION_MOVE);
    }

    public void setInterceptEnable(boolean enableIntercept) {
        mInterceptEnable = enableIntercept;
    }

    public void setOnItemTouchMoveListener(OnItemTouchMoveListener listener) {
        mOnItemTouchMoveListener = listener;
    }
}
