package com.chat.base.views.scroll

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that grows with its content up to a share of the screen height
 * ([setMaxHeightDensityPer]) or a height in dp ([setMaxHeightDensity]) and scrolls beyond it.
 */
class MaxHeightNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr) {

    /** The most height this view takes, as a share of the screen height; 0 or less: no limit. */
    private var maxHeightPer = 0f

    /** The most height this view takes, in dp; 0 or less: no limit. The last setter called applies. */
    private var maxHeightDp = 0

    fun setMaxHeightDensityPer(per: Float) {
        maxHeightPer = per
        maxHeightDp = 0
        requestLayout()
    }

    fun setMaxHeightDensity(dp: Int) {
        maxHeightDp = dp
        maxHeightPer = 0f
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxHeight = when {
            maxHeightDp > 0 -> (maxHeightDp * resources.displayMetrics.density).toInt()
            maxHeightPer > 0f -> (resources.displayMetrics.heightPixels * maxHeightPer).toInt()
            else -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
        }
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        val limit = if (mode == MeasureSpec.UNSPECIFIED) maxHeight else minOf(size, maxHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST))
    }
}
