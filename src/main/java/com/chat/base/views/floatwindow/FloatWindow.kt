/*
 * Shows one view in an overlay window through WindowManager, at x/y taken from the screen's size
 * times the Builder's ratios. build() removes any earlier window, then FloatingWindow adds the
 * view, registers for activity lifecycle callbacks when its context is the Application, and
 * attaches a drag listener unless the move type is fixed. Dragging rewrites the layout params' x/y
 * directly; on release with the slide type a ValueAnimator carries x to an edge. A count of
 * started activities hides the view when the app goes to the background, unless desktop showing is
 * on.
 */
package com.chat.base.views.floatwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import kotlin.math.abs

/**
 * A view floating over the screen (an overlay window, so over other apps as well when
 * desktop showing is on), placed at a share of the screen's width/height and dragged by the
 * finger. With move type 3 (slide) it glides to the nearer side edge when let go.
 *
 * Built with `FloatWindow.with(context).setView(v)…build()`; one window at a time,
 * [destroy] removes it.
 */
object FloatWindow {

    /** setX/setY screen types: a share of the screen width (0) or height (1). */
    private const val SCREEN_WIDTH = 0

    /** setMoveType types: fixed in place, free drag, drag ending at the nearer side edge. */
    private const val MOVE_FIXED = 0
    private const val MOVE_SLIDE = 3

    /**
     * The single shown window; build() replaces it and destroy() clears it.
     */
    private var current: FloatingWindow? = null

    /**
     * The application context keeps the window independent of the activity passed in.
     */
    @JvmStatic
    fun with(context: Context): Builder = Builder(context.applicationContext)

    /** Removes the window shown by the last build(), if any. */
    @JvmStatic
    fun destroy() {
        // Dismiss before dropping the reference, so the view is removed from the window manager.
        current?.dismiss()
        current = null
    }

    /**
     * The window keeps this Builder and reads its fields live, so a setter called after build(),
     * such as setMoveType, changes how the shown window behaves.
     */
    class Builder internal constructor(private val context: Context) {
        internal var view: View? = null
        internal var xType = SCREEN_WIDTH
        internal var xRatio = 0f
        internal var yType = SCREEN_WIDTH
        internal var yRatio = 0f
        internal var moveType = MOVE_SLIDE
        internal var slideLeftMargin = 0
        internal var slideRightMargin = 0
        internal var duration = 300L
        internal var interpolator: TimeInterpolator? = null
        internal var desktopShow = false
        internal var listener: ViewStateListener? = null

        fun setView(view: View) = apply { this.view = view }

        fun setX(screenType: Int, ratio: Float) = apply { xType = screenType; xRatio = ratio }

        fun setY(screenType: Int, ratio: Float) = apply { yType = screenType; yRatio = ratio }

        fun setMoveType(moveType: Int, slideLeftMargin: Int, slideRightMargin: Int) = apply {
            this.moveType = moveType
            this.slideLeftMargin = slideLeftMargin
            this.slideRightMargin = slideRightMargin
        }

        fun setMoveStyle(duration: Long, interpolator: TimeInterpolator?) = apply {
            this.duration = duration
            this.interpolator = interpolator
        }

        /** Whether the window stays shown while the app is in the background. */
        fun setDesktopShow(show: Boolean) = apply { desktopShow = show }

        fun setViewStateListener(listener: ViewStateListener?) = apply { this.listener = listener }

        fun build() {
            // Checked before destroy(), so a failed build leaves the current window in place.
            val v = view ?: throw IllegalArgumentException("View has not been set!")
            destroy()
            current = FloatingWindow(context, v, this).also { it.show() }
        }
    }

    private class FloatingWindow(
        private val context: Context,
        private val view: View,
        private val options: Builder,
    ) : Application.ActivityLifecycleCallbacks {
        private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        private val params = WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is required from API 26 and TYPE_PHONE is used before it;
            // both need the draw-over-other-apps permission for addView to succeed.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            // Not focusable, so key input stays with the window below; no layout limits allows
            // placing it partly off screen.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            // Start/top gravity makes x and y offsets from the top-left corner.
            gravity = Gravity.START or Gravity.TOP
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        private var added = false
        private var hidden = false
        /** Built from a screen of the app, so one of its activities is started. */
        private var startedActivities = 1
        /**
         * Kept so that a new touch or dismiss() can cancel a glide under way.
         */
        private var animator: ValueAnimator? = null

        private val screenWidth: Int get() = context.resources.displayMetrics.widthPixels
        private val screenHeight: Int get() = context.resources.displayMetrics.heightPixels

        /**
         * For example, type 0 with ratio 0.8 on a 1080 px wide screen gives 864; any other type
         * uses the height instead.
         */
        private fun position(type: Int, ratio: Float): Int =
            ((if (type == SCREEN_WIDTH) screenWidth else screenHeight) * ratio).toInt()

        fun show() {
            params.x = position(options.xType, options.xRatio)
            params.y = position(options.yType, options.yRatio)
            // A fixed window gets no drag listener, and taps reach the view unchanged.
            if (options.moveType != MOVE_FIXED) view.setOnTouchListener(DragListener())
            windowManager.addView(view, params)
            added = true
            (context as? Application)?.registerActivityLifecycleCallbacks(this)
            options.listener?.onShow()
        }

        /**
         * The added flag guards the removal and onDismiss, so a second call only cancels and
         * unregisters again.
         */
        fun dismiss() {
            animator?.cancel()
            (context as? Application)?.unregisterActivityLifecycleCallbacks(this)
            if (added) {
                added = false
                try {
                    windowManager.removeView(view)
                } catch (_: IllegalArgumentException) {
                    // the view was already gone with its window
                }
                options.listener?.onDismiss()
            }
        }

        private fun setHidden(hide: Boolean) {
            // Returns when nothing changes, so the listener hears each hide or show only once.
            if (!added || hidden == hide) return
            hidden = hide
            view.visibility = if (hide) View.GONE else View.VISIBLE
            if (hide) options.listener?.onHide() else options.listener?.onShow()
        }

        private fun updatePosition(x: Int, y: Int) {
            params.x = x
            params.y = y
            // Before the view is added, only the params change.
            if (added) windowManager.updateViewLayout(view, params)
            options.listener?.onPositionUpdate(x, y)
        }

        /** Glides to the nearer side edge (slide) once the finger lets go. */
        private fun slideToEdge() {
            val viewWidth = view.width
            // Compares the view's centre with the screen's: on a 1080 px screen a 200 px view at x
            // 400 has its centre at 500, left of 540, and goes to slideLeftMargin; at x 500 it
            // goes to 1080 − 200 − slideRightMargin.
            val toLeft = params.x + viewWidth / 2 < screenWidth / 2
            val endX = if (toLeft) options.slideLeftMargin else screenWidth - viewWidth - options.slideRightMargin
            animator = ValueAnimator.ofInt(params.x, endX).apply {
                duration = options.duration
                options.interpolator?.let { interpolator = it }
                addUpdateListener { updatePosition(it.animatedValue as Int, params.y) }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        options.listener?.onMoveAnimEnd()
                    }
                })
                // The start is reported before the animator runs, so the first position update
                // follows onMoveAnimStart.
                options.listener?.onMoveAnimStart()
                start()
            }
        }

        private inner class DragListener : View.OnTouchListener {
            private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
            private var downRawX = 0f
            /**
             * Raw screen coordinates are used because the view moves with the window, which would
             * shift view-relative coordinates during the drag.
             */
            private var downRawY = 0f
            private var startX = 0
            private var startY = 0
            private var dragging = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A new touch stops a glide and drags on from wherever it stopped.
                        animator?.cancel()
                        downRawX = event.rawX
                        downRawY = event.rawY
                        startX = params.x
                        startY = params.y
                        dragging = false
                        // Keep the move events coming; the view still sees the press for its own click handling.
                        v.onTouchEvent(event)
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downRawX
                        val dy = event.rawY - downRawY
                        // Movement within the touch slop still counts as a tap; once past it, the
                        // view gets a cancel so it drops its pressed state and its click.
                        if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                            dragging = true
                            val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                            v.onTouchEvent(cancel)
                            cancel.recycle()
                        }
                        // Offsets are measured from the down position rather than added up per
                        // move, so the window does not drift.
                        if (dragging) updatePosition(startX + dx.toInt(), startY + dy.toInt())
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Releasing after a drag is consumed, so it never clicks the view.
                        if (dragging) {
                            if (options.moveType == MOVE_SLIDE) slideToEdge()
                            return true
                        }
                    }
                }
                // A tap (no drag) goes on to the view's own click handling.
                return dragging
            }
        }

        override fun onActivityStarted(activity: Activity) {
            // The count starts at 1 for the activity that built the window; going from 0 back to 1
            // means the app came to the foreground.
            startedActivities++
            if (startedActivities == 1) setHidden(false)
        }

        override fun onActivityStopped(activity: Activity) {
            // Kept from going below 0 when a stop arrives without a matching start.
            startedActivities = maxOf(0, startedActivities - 1)
            if (startedActivities == 0) {
                // With desktop showing, the view stays visible and the listener is only told the
                // app went to the background.
                if (options.desktopShow) options.listener?.onBackToDesktop() else setHidden(true)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
