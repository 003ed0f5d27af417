package com.chat.base.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView

/** The small show / hide / expand animations the chat and list screens share. */
class CommonAnim private constructor() {

    /**
     * Shows or hides the view; animated fades it (and with isScale also grows / shrinks it),
     * otherwise the visibility changes at once. A hidden view ends GONE.
     */
    @JvmOverloads
    fun showOrHide(view: View, isShow: Boolean, isAnimation: Boolean, isScale: Boolean = false) {
        view.animate().cancel()
        if (!isAnimation) {
            view.alpha = 1f
            view.scaleX = 1f
            view.scaleY = 1f
            view.visibility = if (isShow) View.VISIBLE else View.GONE
            return
        }
        if (isShow) {
            if (view.visibility == View.VISIBLE && view.alpha == 1f) return
            view.visibility = View.VISIBLE
            view.alpha = 0f
            if (isScale) {
                view.scaleX = 0.6f
                view.scaleY = 0.6f
            }
            view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).setListener(null).start()
        } else {
            if (view.visibility != View.VISIBLE) return
            val animator = view.animate().alpha(0f).setDuration(DURATION)
            if (isScale) animator.scaleX(0.6f).scaleY(0.6f)
            animator.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                    view.alpha = 1f
                    view.scaleX = 1f
                    view.scaleY = 1f
                }
            }).start()
        }
    }

    /** Slides the view up from below its place into view. */
    fun showBottom2Top(view: View) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.translationY = view.height.takeIf { it > 0 }?.toFloat() ?: view.resources.displayMetrics.heightPixels / 4f
        view.animate().translationY(0f).setDuration(DURATION).setListener(null).start()
    }

    /** Slides the view down out of its place, then hides it. */
    fun hideTop2Bottom(view: View) {
        if (view.visibility != View.VISIBLE) return
        view.animate().cancel()
        view.animate().translationY(view.height.toFloat()).setDuration(DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                    view.translationY = 0f
                }
            }).start()
    }

    /** Slides the view in from the left. */
    fun showLeft2Right(view: View) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.translationX = -(view.width.takeIf { it > 0 }?.toFloat() ?: view.resources.displayMetrics.widthPixels.toFloat())
        view.animate().translationX(0f).setDuration(DURATION).setListener(null).start()
    }

    /** Grows the view's height from start to end (px); onEnd runs when it is open. */
    @JvmOverloads
    fun animateOpen(view: View, start: Int, end: Int, onEnd: Runnable? = null) {
        view.visibility = View.VISIBLE
        val animator = heightAnimator(view, start, end)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.run()
            }
        })
        animator.start()
    }

    /** Shrinks the view's height to 0, then hides it. */
    fun animateClose(view: View) {
        val animator = heightAnimator(view, view.height, 0)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }
        })
        animator.start()
    }

    private fun heightAnimator(view: View, start: Int, end: Int): ValueAnimator =
        ValueAnimator.ofInt(start, end).apply {
            duration = DURATION
            addUpdateListener {
                val lp = view.layoutParams ?: return@addUpdateListener
                lp.height = it.animatedValue as Int
                view.layoutParams = lp
            }
        }

    /** Turns the image from one angle to another, then shows imageRes. */
    fun rotateImage(imageView: ImageView, fromDegrees: Float, toDegrees: Float, imageRes: Int) {
        imageView.animate().cancel()
        imageView.rotation = fromDegrees
        imageView.animate().rotation(toDegrees).setDuration(DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    imageView.rotation = 0f
                    imageView.setImageResource(imageRes)
                }
            }).start()
    }

    companion object {
        private const val DURATION = 200L

        private val instance: CommonAnim by lazy { CommonAnim() }

        @JvmStatic
        fun getInstance(): CommonAnim = instance
    }
}
