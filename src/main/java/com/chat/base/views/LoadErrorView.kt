/*
 * Puts the adapter's error view in a page's container and clears its loading flag, unless the
 * popup is dismissed or that position is no longer pending.
 */
package com.chat.base.views

import android.content.Context
import android.widget.FrameLayout

/**
 * 加载错误视图
 */
 fun MediaViewerPopup.loadErrorView(
    adapter: MediaViewerPopup.MediaViewAdapter,
    adapterPosition: Int,
    container: FrameLayout,
    context: Context
) {
    if (isDismiss) return
    if (adapter.loadingStates[adapterPosition] != true) return
    
    container.removeAllViews()
    container.addView(adapter.createErrorView(context))
    adapter.loadingStates[adapterPosition] = false
}
