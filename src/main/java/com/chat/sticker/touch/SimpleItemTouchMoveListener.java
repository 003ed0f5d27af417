/*
 * Base RecyclerView touch listener that claims the whole gesture whenever the subclass's
 * isInterceptEnabled returns true. Each claimed event then goes through an ItemTouchMoveHelper,
 * which calls back into this object's onTouchMove. Subclasses implement isInterceptEnabled and
 * override the empty onTouchMove to react to moves.
 */
package com.chat.sticker.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleItemTouchMoveListener extends
        RecyclerView.SimpleOnItemTouchListener implements OnItemTouchMoveListener {

    private final ItemTouchMoveHelper mItemTouchMoveHelper;

    public SimpleItemTouchMoveListener() {
        mItemTouchMoveHelper = new ItemTouchMoveHelper();
        // The helper holds this object as its listener, so every helper callback arrives in
        // onTouchMove.
        mItemTouchMoveHelper.setOnItemTouchMoveListener(this);
    }

    @Override
    public void onTouchMove(
        boolean touchInItem,
        View childView,
        int childPosition1,
        MotionEvent e
    ) {

    }

    @Override
    public boolean onInterceptTouchEvent(
        @NonNull
        RecyclerView rv,
        @NonNull
        MotionEvent ev
    ) {
        // Returning true makes the RecyclerView send the rest of the gesture to onTouchEvent
        // instead of its children.
        return isInterceptEnabled();
    }

    @Override
    public void onTouchEvent(
        @NonNull
        RecyclerView rv,
        @NonNull
        MotionEvent e
    ) {
        // The flag is read again on every event, so a subclass that returns false mid-gesture
        // stops further callbacks.
        mItemTouchMoveHelper.setInterceptEnable(isInterceptEnabled());
        mItemTouchMoveHelper.dispatchTouchMove(rv, e);
    }

    /**
     * 是否要拦截touch的拖动事件，请在onTouchMove方法中进行回调
     */
    public abstract boolean isInterceptEnabled();



}
