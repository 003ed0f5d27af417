/*
 * Times the per-child measuring and layout of a vertical LinearLayoutManager and writes slow cases
 * to the debug log. Each per-child override records a start time, runs the base behaviour, then
 * passes that start to logMeasureCost, which logs only children that took at least 3 ms. Whole
 * onLayoutChildren passes are logged separately once they reach 64 ms. That log also shows how
 * many view-type-1 views sat in the recycled pool before and after the pass, read through the
 * RecyclerView captured on attach and released on detach.
 */
package com.chat.uikit.chat

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

internal class ChatTraceLinearLayoutManager(
    context: Context,
) : LinearLayoutManager(context, VERTICAL, false) {

    /**
     * Set only between attach and detach; while it is null the pool count reports -1.
     */
    private var attachedRecyclerView: RecyclerView? = null

    override fun layoutDecorated(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        val start = SystemClock.elapsedRealtimeNanos()
        super.layoutDecorated(child, left, top, right, bottom)
        logMeasureCost("layout", child, start)
    }

    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        val start = SystemClock.elapsedRealtimeNanos()
        super.layoutDecoratedWithMargins(child, left, top, right, bottom)
        logMeasureCost("layoutMargins", child, start)
    }

    override fun measureChild(child: View, widthUsed: Int, heightUsed: Int) {
        val start = SystemClock.elapsedRealtimeNanos()
        super.measureChild(child, widthUsed, heightUsed)
        logMeasureCost("measure", child, start)
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val start = SystemClock.elapsedRealtimeNanos()
        super.measureChildWithMargins(child, widthUsed, heightUsed)
        logMeasureCost("measureMargins", child, start)
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        attachedRecyclerView = view
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        attachedRecyclerView = null
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Millisecond resolution is enough here because only passes of 64 ms or more are logged.
        val startMs = SystemClock.uptimeMillis()
        // Read before super runs, so the log shows how the layout pass changed the pooled count.
        val beforePoolCount = getPooledTextViewCount()
        super.onLayoutChildren(recycler, state)
        val costMs = SystemClock.uptimeMillis() - startMs
        if (costMs >= TRACE_TOTAL_THRESHOLD_MS) {
            Log.d(
                TRACE_TAG,
                "layoutChildren cost=${costMs}ms childCount=${childCount} itemCount=${state?.itemCount ?: -1} preLayout=${state?.isPreLayout ?: false} poolTextBefore=$beforePoolCount poolTextAfter=${getPooledTextViewCount()}"
            )
        }
    }

    fun logMeasureCost(type: String, child: View, startNs: Long) {
        val costNs = SystemClock.elapsedRealtimeNanos() - startNs
        // 3_000_000 ns is 3 ms, so a child that took 2.9 ms returns here without logging.
        if (costNs < TRACE_CHILD_THRESHOLD_NS) {
            return
        }
        Log.d(
            TRACE_TAG,
            "$type cost=${formatMillis(costNs)} position=${getPosition(child)} measured=${child.measuredWidth}x${child.measuredHeight} bounds=${child.left},${child.top}-${child.right},${child.bottom} class=${child.javaClass.simpleName}"
        )
    }

    // Number of recycled views of view type 1 in the pool, or -1 when not attached
    fun getPooledTextViewCount(): Int {
        return attachedRecyclerView?.recycledViewPool?.getRecycledViewCount(1) ?: -1
    }

    companion object {
        private const val TRACE_TAG = "ChatItemBindTrace"
        private const val TRACE_CHILD_THRESHOLD_NS = 3_000_000L
        private const val TRACE_TOTAL_THRESHOLD_MS = 64L

        private fun formatMillis(costNs: Long): String {
            // Locale.US keeps a dot as the decimal separator, so 3_456_789 ns prints as 3.46ms.
            return String.format(Locale.US, "%.2fms", costNs / 1_000_000.0)
        }
    }
}
