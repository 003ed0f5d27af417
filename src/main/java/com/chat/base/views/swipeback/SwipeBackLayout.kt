/*
 * attachToActivity moves the decor's first child into this layout and puts this layout in its
 * place, so every touch and draw of the content passes through here. A ViewDragHelper captures the
 * content only from an enabled edge and clamps it to sideways movement away from that edge. On
 * release it settles the content either fully off screen or back at 0, and computeScroll drives
 * that settling frame by frame. Each position change updates scrollPercent and contentLeft, which
 * drawChild uses to shade the uncovered strip, and reaching a full width finishes the activity
 * with no transition.
 */
package com.chat.base.views.swipeback

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * Wraps an activity's content so an edge swipe drags it aside; released far enough (or flung),
 * the activity finishes.
 */
class SwipeBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var activity: Activity? = null
    private var contentView: View? = null
    private var enableGesture = true
    private var edgeFlags = EDGE_LEFT
    /**
     * The edge the current drag started from; it is set on capture and read when clamping and on
     * release.
     */
    private var trackingEdge = EDGE_LEFT
    /**
     * The share of the content width dragged so far, from 0 to 1.
     */
    private var scrollPercent = 0f
    private var contentLeft = 0
    private val scrimPaintColor = 0x99000000.toInt()

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            if (!(enableGesture && child === contentView && dragHelper.isEdgeTouched(edgeFlags, pointerId))) return false
            // When both edges are enabled, a touch at the left edge wins, and any other captured
            // touch counts as the right edge.
            trackingEdge = if (dragHelper.isEdgeTouched(edgeFlags and EDGE_LEFT, pointerId)) EDGE_LEFT else EDGE_RIGHT
            return true
        }

        // A zero range, when neither edge flag is set, tells the helper the child cannot be
        // dragged sideways.
        override fun getViewHorizontalDragRange(child: View): Int =
            if (edgeFlags and (EDGE_LEFT or EDGE_RIGHT) != 0) child.width else 0

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = when {
            // Left-edge drags move only to the right, by up to one full width; right-edge drags
            // move only to the left.
            trackingEdge and EDGE_LEFT != 0 -> left.coerceIn(0, child.width)
            trackingEdge and EDGE_RIGHT != 0 -> left.coerceIn(-child.width, 0)
            else -> 0
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            contentLeft = left
            // coerceAtLeast(1) avoids dividing by zero for a view with no width yet. Example: a
            // left of 300 on a 1080px view gives about 0.28.
            scrollPercent = abs(left.toFloat() / changedView.width.coerceAtLeast(1))
            invalidate()
            // The activity finishes only once the content is a full width away, which normally
            // happens at the end of settling out. The isFinishing check stops later position
            // updates from finishing it again.
            if (scrollPercent >= 1f) {
                activity?.let {
                    if (!it.isFinishing) {
                        it.finish()
                        it.overridePendingTransition(0, 0)
                    }
                }
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val width = releasedChild.width
            // A fling toward the far side sends the content off screen whatever the distance, and
            // a fling back returns it. With no velocity, more than 30% dragged sends it off.
            // Example: a left-edge release at 0.4 with xvel 0 settles at width.
            val finalLeft = when {
                trackingEdge and EDGE_LEFT != 0 ->
                    if (xvel > 0 || (xvel == 0f && scrollPercent > SCROLL_THRESHOLD)) width else 0
                trackingEdge and EDGE_RIGHT != 0 ->
                    if (xvel < 0 || (xvel == 0f && scrollPercent > SCROLL_THRESHOLD)) -width else 0
                else -> 0
            }
            dragHelper.settleCapturedViewAt(finalLeft, 0)
            invalidate()
        }
    })

    init {
        dragHelper.setEdgeTrackingEnabled(edgeFlags)
        // ViewDragHelper reports flings slower than this as zero velocity, so only a real fling
        // bypasses the 30% rule in onViewReleased.
        dragHelper.minVelocity = MIN_FLING_VELOCITY * resources.displayMetrics.density
    }

    /** Which edge starts the swipe: [EDGE_LEFT], [EDGE_RIGHT] or both. */
    fun setEdgeTrackingEnabled(edgeFlags: Int) {
        this.edgeFlags = edgeFlags
        dragHelper.setEdgeTrackingEnabled(edgeFlags)
    }

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    /** Moves the activity's content into this layout. */
    fun attachToActivity(activity: Activity) {
        this.activity = activity
        val decor = activity.window.decorView as ViewGroup
        // Stops when the decor has no child or this layout is already its first child, so a
        // repeated call does not wrap the content twice.
        val decorChild = decor.getChildAt(0) ?: return
        if (decorChild === this) return
        decor.removeView(decorChild)
        addView(decorChild)
        contentView = decorChild
        decor.addView(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enableGesture) return false
        // An ArrayIndexOutOfBoundsException from the helper counts as not intercepting, so the
        // event still reaches the content.
        return try {
            dragHelper.shouldInterceptTouchEvent(ev)
        } catch (e: ArrayIndexOutOfBoundsException) {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableGesture) return false
        // Returning true keeps the rest of the gesture coming here once the helper has it.
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        // Steps the settle started in onViewReleased one frame at a time until the content comes
        // to rest.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val drawn = super.drawChild(canvas, child, drawingTime)
        // The scrim is drawn only while a drag or settle is under way, and it fades as the content
        // leaves: at a scrollPercent of 0.5, its alpha is half the base colour's alpha.
        if (child === contentView && scrollPercent > 0f && dragHelper.viewDragState != ViewDragHelper.STATE_IDLE) {
            val alpha = ((scrimPaintColor ushr 24) * (1 - scrollPercent)).toInt()
            val color = (alpha shl 24) or (scrimPaintColor and 0xffffff)
            canvas.save()
            // A positive contentLeft means a left-edge drag, so the uncovered strip is on the
            // left. Otherwise the strip runs from width + contentLeft to the right edge.
            if (contentLeft > 0) {
                canvas.clipRect(0, 0, contentLeft, height)
            } else {
                canvas.clipRect(width + contentLeft, 0, width, height)
            }
            canvas.drawColor(color)
            canvas.restore()
        }
        return drawn
    }

    companion object {
        const val EDGE_LEFT = ViewDragHelper.EDGE_LEFT
        const val EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT
        private const val SCROLL_THRESHOLD = 0.3f
        private const val MIN_FLING_VELOCITY = 400f
    }
}
