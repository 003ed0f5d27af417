package com.chat.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The panel under the chat input that shows the view of the selected toolbar menu (more
 * functions, emoji, voice…); one view at a time.
 */
class ChatMorePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Shows [view] in place of the previous menu view and opens the panel. */
    fun showMenuView(view: View?) {
        removeAllViews()
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            view.visibility = View.VISIBLE
        }
        visibility = if (view != null) View.VISIBLE else View.GONE
    }

    /** Closes the panel and drops the menu view. */
    fun reset() {
        removeAllViews()
        visibility = View.GONE
    }

    fun isShowing(): Boolean = visibility == View.VISIBLE && childCount > 0
}
