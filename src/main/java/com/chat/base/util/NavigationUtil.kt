package com.chat.base.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps a screen's content clear of the navigation bar.
 */
class NavigationUtil {
    /** Pads the view's bottom by the navigation bar height, following inset changes. */
    fun paddingByNavBar(view: View) {
        val baseBottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val navBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.updatePadding(bottom = baseBottom + navBar.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
