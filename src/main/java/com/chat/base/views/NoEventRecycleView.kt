package com.chat.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list laid over another view whose first item is a transparent header: touches that land on
 * the header (above [setHeaderViewY]'s line, moved up as the list scrolls) go to the view
 * underneath given in [setView]; the rest scroll and click the list. The owner adds
 * [onScrollListener] so the line follows the scroll, and may listen to scrolls with
 * [addIScrollListener].
 */
class NoEventRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private var targetView: View? = null
    private var headerView: View? = null
    private var headerViewY = 0
    private var scrolledY = 0
    private var passThrough = false
    private val scrollListeners = mutableListOf<(Int, Int) -> Unit>()

    val onScrollListener: OnScrollListener = object : OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledY += dy
            scrollListeners.forEach { it(dx, dy) }
        }
    }

    /** [target] receives the touches on [header], the list's transparent first item. */
    fun setView(target: View, header: View) {
        targetView = target
        headerView = header
    }

    /** The header's height in pixels: the line (before scrolling) above which touches pass. */
    fun setHeaderViewY(y: Int) {
        headerViewY = y
    }

    fun addIScrollListener(listener: (dx: Int, dy: Int) -> Unit) {
        scrollListeners.add(listener)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            passThrough = targetView != null && ev.y < headerViewY - scrolledY
        }
        val target = targetView
        if (passThrough && target != null) {
            // The gesture stays with the view underneath until it ends.
            val own = IntArray(2).also { getLocationOnScreen(it) }
            val other = IntArray(2).also { target.getLocationOnScreen(it) }
            val event = MotionEvent.obtain(ev)
            event.offsetLocation((own[0] - other[0]).toFloat(), (own[1] - other[1]).toFloat())
            val handled = target.dispatchTouchEvent(event)
            event.recycle()
            if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                passThrough = false
            }
            return handled
        }
        return super.dispatchTouchEvent(ev)
    }
}
