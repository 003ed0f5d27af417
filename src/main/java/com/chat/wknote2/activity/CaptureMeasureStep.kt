/*
 * Measures the RecyclerView at its current width with an unconstrained height. It logs the result
 * and returns the measured width and height as a pair.
 */
package com.chat.wknote2.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 测量长图尺寸的步骤。
 */
class CaptureMeasureStep(
    private val recyclerView: RecyclerView,
    private val activity: Note2PreviewActivity
) {
    suspend operator fun invoke(scope: CoroutineScope): Pair<Int, Int> {
        // EXACTLY pins the width to the current on-screen width, so the children are measured at
        // the same width as when displayed.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED with size 0 places no height limit, so the measured height is what the view
        // asks for rather than being capped by its parent.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        recyclerView.measure(widthSpec, heightSpec)
        WKLoggerUtils.getInstance()
            .i(
                "Note2PreviewActivity",
                "capture measuredForDraw width=${recyclerView.measuredWidth} height=${recyclerView.measuredHeight} ${activity.buildRecyclerMetrics(recyclerView)}"
            )
        // 返回测量后的完整尺寸。
        return recyclerView.measuredWidth to recyclerView.measuredHeight
    }
}
