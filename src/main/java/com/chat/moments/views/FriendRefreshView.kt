package com.chat.moments.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The legacy (view based) moments feed that MomentsLegacyFeed hosts inside a SmartRefreshLayout:
 * a vertical list whose header is the cover and whose rows are the moments.
 */
class FriendRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val recyclerView: RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        overScrollMode = OVER_SCROLL_NEVER
    }

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Called on each recomposition of the host: the list lays itself out again for the new bounds.
     */
    fun onViewUpdate() {
        recyclerView.requestLayout()
    }
}
