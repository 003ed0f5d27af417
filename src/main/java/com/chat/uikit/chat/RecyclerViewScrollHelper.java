/*
 * Smooth-scrolls a RecyclerView so a chosen item ends flush with the start edge, rather than
 * merely becoming visible.
 */
package com.chat.uikit.chat;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView滚动辅助类
 */
public class RecyclerViewScrollHelper {

    /**
     * 将指定位置的条目平滑滚动到RecyclerView的顶部
     * 
     * @param recyclerView RecyclerView实例
     * @param position 要滚动到的位置
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        // 获取RecyclerView的LayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        
        // Any other layout manager, or none, is skipped and no scroll happens.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            
            // 创建一个自定义的平滑滚动器
            TopSmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            
            // 使用平滑滚动到指定位置
            linearLayoutManager.startSmoothScroll(smoothScroller);
        }
    }
    
    /**
     * 自定义的平滑滚动器，将项目滚动到顶部
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        
        public TopSmoothScroller(Context context) {
            super(context);
        }
        
        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the item's top with the list's top padding, even when the item
            // is already partly visible.
            return SNAP_TO_START;
        }
        
        @Override
        public int getHorizontalSnapPreference() {
            // For horizontal lists, the item's left edge is aligned with the list's left padding.
            return SNAP_TO_START;
        }
    }
}
