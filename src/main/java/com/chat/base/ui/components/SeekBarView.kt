/*
 * Touch input and drawing share one mapping between x and progress, both inset by thumbRadius, so
 * the thumb is drawn under the finger. A touch down cancels any running setProgress animation,
 * sets the progress and reports it. Each move then reports the new value, and a release or cancel
 * sends the final report. The fields progress, pressed and animator are shared by setProgress,
 * onTouchEvent and onDraw, and every change to them ends in invalidate() so the next onDraw shows
 * it.
 */
package com.chat.base.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal slider with progress 0..1: a background line, the filled part and a round thumb
 * in the colours of [setColors]. Dragging reports to the delegate while moving and once more
 * (stop = true) when released; [setProgress] moves it from code without reporting.
 */
class SeekBarView(context: Context, private val inPercents: Boolean) : View(context) {

    interface SeekBarViewDelegate {
        /**
         * Called with stop = false on touch down and on every move, then with stop = true once on
         * release or cancel; the progress passed is always clamped to 0..1.
         */
        fun onSeekBarDrag(stop: Boolean, progress: Float)

        fun onSeekBarPressed(pressed: Boolean)
    }

    private var delegate: SeekBarViewDelegate? = null
    private var progress = 0f
    private var pressed = false
    /**
     * The running setProgress animation; a touch down cancels it so later animation frames cannot
     * overwrite the finger's position.
     */
    private var animator: ValueAnimator? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = dp(2f)
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = dp(2f)
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Insets the track by one radius at each end, so the thumb stays inside the view at 0 and 1.
     */
    private val thumbRadius = dp(8f)

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    fun setColors(background: Int, foreground: Int) {
        trackPaint.color = background
        progressPaint.color = foreground
        invalidate()
    }

    fun setDelegate(delegate: SeekBarViewDelegate?) {
        this.delegate = delegate
    }

    fun setProgress(progress: Float, animated: Boolean) {
        val target = progress.coerceIn(0f, 1f)
        animator?.cancel()
        // Animates only when attached and laid out; otherwise the value jumps. It starts from the
        // current progress, so an interrupted animation continues from where it was.
        if (animated && isAttachedToWindow && width > 0) {
            animator = ValueAnimator.ofFloat(this.progress, target).apply {
                duration = 150
                addUpdateListener {
                    this@SeekBarView.progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            this.progress = target
            invalidate()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }

    /**
     * Example: width 116 px and thumbRadius 8 give trackWidth 100, so x = 58 maps to (58 - 8) /
     * 100 = 0.5, and x = 0 is clamped to 0. A view narrower than two radii always yields 0.
     */
    private fun progressAt(x: Float): Float {
        val trackWidth = width - thumbRadius * 2
        if (trackWidth <= 0f) return 0f
        return ((x - thumbRadius) / trackWidth).coerceIn(0f, 1f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets a disabled bar pass touches on; setEnabled also dims it to half
        // alpha.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                // Stops a scrolling parent from taking over the horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                delegate?.onSeekBarPressed(true)
                animator?.cancel()
                progress = progressAt(event.x)
                delegate?.onSeekBarDrag(false, progress)
                invalidate()
            }
            // A move with no accepted touch down before it is ignored.
            MotionEvent.ACTION_MOVE -> if (pressed) {
                progress = progressAt(event.x)
                delegate?.onSeekBarDrag(false, progress)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (pressed) {
                pressed = false
                // On cancel the position from the last move is kept; only a real release reads the
                // final x.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    progress = progressAt(event.x)
                }
                delegate?.onSeekBarDrag(true, progress)
                delegate?.onSeekBarPressed(false)
                invalidate()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        val start = thumbRadius
        val end = width - thumbRadius
        if (end <= start) return
        val x = start + (end - start) * progress
        canvas.drawLine(start, cy, end, cy, trackPaint)
        canvas.drawLine(start, cy, x, cy, progressPaint)
        // The thumb grows to its full radius while pressed and is three quarters of it otherwise.
        canvas.drawCircle(x, cy, if (pressed) thumbRadius else thumbRadius * 0.75f, progressPaint)
    }
}
