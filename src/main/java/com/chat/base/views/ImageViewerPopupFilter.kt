/*
 * Predicate that accepts only ImageViewerPopupView instances; null or any other object gives
 * false.
 */
package com.chat.base.views

import com.lxj.xpopup.core.ImageViewerPopupView

/**
     * Matches image viewer popups.
     */
    private object ImageViewerPopupFilter : (Any?) -> Boolean {
        override fun invoke(popup: Any?): Boolean {
            return popup is ImageViewerPopupView
        }
    }
