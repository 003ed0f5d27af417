/*
 * A RecyclerView that decides, within each gesture, whether its parent may intercept touches, so
 * it can scroll sideways inside a parent that also scrolls. It claims the gesture on ACTION_DOWN
 * and decides again on each move past the touch slop. It releases the gesture on up or cancel, and
 * every event still goes to normal RecyclerView handling.
 */
package com.chat.wkvip.vipcenter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class MembershipPriceRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var startX = 0f
    private var startY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // 手势开始，先假定子页处理，等待 ACTION_MOVE 判断方向。
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - startX
                val deltaY = event.y - startY
                // Distances are measured from the down point, so once past the slop every later
                // move decides again.
                if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) {
                    val horizontalMove = abs(deltaX) > abs(deltaY)
                    // A rightward drag (deltaX > 0) needs content to the left, so it checks
                    // direction -1. Example: with deltaX 30, deltaY 10 and slop 8, the parent
                    // stays blocked only if the list can still scroll left. At the start edge the
                    // parent gets the gesture.
                    val canHorizontallyScroll = canScrollHorizontally(if (deltaX > 0) -1 else 1)
                    // 只在横向滚动且仍有空间时独占手势。
                    parent.requestDisallowInterceptTouchEvent(horizontalMove && canHorizontallyScroll)
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Without this the parent would stay blocked from intercepting after the gesture
                // ends.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
