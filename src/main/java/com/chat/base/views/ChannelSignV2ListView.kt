/*
 * Shows a channel's signs as badges in a ConstraintLayout Flow that wraps them onto new rows.
 * submit() keeps each sign whose cached asset has a local file, skips the rebuild when that list
 * equals the one on screen, and otherwise replaces every badge view. The Flow stays as a child the
 * whole time, and only its referenced ids change.
 */
package com.chat.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.sign.CachedSignV2
import com.chat.base.ui.components.IdentityBadgeView

/**
 * Renders a group/channel's visible signs in one self-wrapping row.
 */
class ChannelSignV2ListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var rendered: List<Pair<ChannelSignV2, CachedSignV2>>? = null
    private val flow = Flow(context).apply {
        id = generateViewId()
        // The chain is packed and biased to the start, and it wraps after at most three badges per
        // row, with a 4dp gap between badges and 2dp between rows.
        setWrapMode(Flow.WRAP_CHAIN)
        setHorizontalStyle(Flow.CHAIN_PACKED)
        setHorizontalBias(0f)
        setHorizontalGap((4 * resources.displayMetrics.density).toInt())
        setVerticalGap((2 * resources.displayMetrics.density).toInt())
        setMaxElementsWrap(3)
    }

    init {
        addView(flow, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        })
    }

    fun clearBadges() {
        // The loop walks backwards, so removing a child does not shift the indices still to be
        // visited, and the Flow child is left in place.
        for (index in childCount - 1 downTo 0) {
            val child = getChildAt(index)
            if (child is IdentityBadgeView) {
                child.release()
                removeViewAt(index)
            }
        }
        flow.referencedIds = intArrayOf()
        // With rendered reset, the next submit() rebuilds even if it gets the same list.
        rendered = null
    }

    fun submit(signs: List<ChannelSignV2>, assetsByType: Map<String, CachedSignV2>) {
        val items = signs.mapNotNull { sign ->
            val asset = assetsByType[sign.cacheType]
            val localPath = asset?.localFilePath
            if (asset == null || localPath == null) null else sign to asset
        }
        // List and Pair equality compare the signs and assets element by element, so an equal list
        // keeps the existing views.
        if (items == rendered) return

        clearBadges()
        rendered = items
        val ids = items.map { (sign, asset) ->
            IdentityBadgeView(context).apply {
                id = generateViewId()
                bindChannelSign(sign, asset)
                this@ChannelSignV2ListView.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }.id
        }
        // Only views listed in referencedIds are laid out by the Flow, so the ids must be set
        // after the views are added.
        flow.referencedIds = ids.toIntArray()
        // The view is hidden when no sign has a local asset, for example an empty list or a list
        // whose assets all lack localFilePath.
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }
}
