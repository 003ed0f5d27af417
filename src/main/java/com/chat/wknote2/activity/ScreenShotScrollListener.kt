/*
 * Watches the list's scroll state and starts the long capture once the list has reached the bottom
 * and come to rest. A shared hasCaptured flag guards the one-shot trigger. The listener removes
 * itself, then a delayed post asks the activity to begin capturing.
 */
package com.chat.wknote2.activity

import androidx.recyclerview.widget.RecyclerView
import com.chat.base.util.WKLoggerUtils
import kotlin.jvm.internal.Ref

/**
 * 滚动到底部并停止后触发一次截图。
 */
class ScreenShotScrollListener(
    private val hasCaptured: Ref.BooleanRef,
    private val activity: Note2PreviewActivity,
    private val recyclerView: RecyclerView
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(scrolledView: RecyclerView, newState: Int) {
        // Every state change is logged, including ones that do not trigger a capture.
        WKLoggerUtils.getInstance()
            .i(
                "NoteLongCapture",
                "scroll state=$newState canDown=${scrolledView.canScrollVertically(1)} childCount=${scrolledView.childCount}"
            )
        // canScrollVertically(1) being false means no content remains below. Also requiring IDLE
        // waits for a fling or drag to settle before capturing.
        if (!scrolledView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
            triggerCaptureOnce(
                hasCaptured = hasCaptured,
                activity = activity,
                recyclerView = recyclerView,
                scrollListener = this,
                source = "reach_bottom_and_idle"
            )
        }
    }
}

/**
 * Starts the long capture once: the first call sets hasCaptured, removes the listener (so later
 * scrolls, including restoring the original position, start nothing) and captures after the delay.
 */
private fun triggerCaptureOnce(
    hasCaptured: Ref.BooleanRef,
    activity: Note2PreviewActivity,
    recyclerView: RecyclerView,
    scrollListener: RecyclerView.OnScrollListener,
    source: String
) {
    // Because hasCaptured is shared by reference, a capture already started through any holder of
    // the same flag blocks this one.
    if (hasCaptured.element) return
    hasCaptured.element = true
    WKLoggerUtils.getInstance()
        .d("Note2PreviewActivity", "triggerCaptureOnce reason=$source ${activity.buildRecyclerMetrics(recyclerView)}")
    recyclerView.removeOnScrollListener(scrollListener)
    // The runnable is queued through the view for CAPTURE_TRIGGER_DELAY_MS, then
    // startCaptureAfterDelay runs with this same list.
    recyclerView.postDelayed({
        activity.startCaptureAfterDelay(recyclerView)
    }, Note2PreviewActivity.CAPTURE_TRIGGER_DELAY_MS)
}
