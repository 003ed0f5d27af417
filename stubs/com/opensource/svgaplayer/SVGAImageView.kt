// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android), which no registry serves:
// an ImageView that plays an SVGA movie frame by frame at its frame rate, `loops` times
// (0 = without end).
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var loops = 0
    var clearsAfterStop = false
    var clearsAfterDetached = true
    var isAnimating = false
        private set
    private var animator: ValueAnimator? = null

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        stopAnimation(true)
        if (videoItem == null) {
            setImageDrawable(null)
            return
        }
        setImageDrawable(SVGADrawable(videoItem))
    }

    fun startAnimation() {
        val drawable = drawable as? SVGADrawable ?: return
        val item = drawable.videoItem
        stopAnimation(false)
        drawable.cleared = false
        val frames = item.frames.coerceAtLeast(1)
        val fps = item.fps.coerceAtLeast(1)
        animator = ValueAnimator.ofInt(0, frames - 1).apply {
            duration = frames * 1000L / fps
            interpolator = LinearInterpolator()
            repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
            addUpdateListener { drawable.setFrame(it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    if (clearsAfterStop) drawable.cleared = true
                }
            })
            isAnimating = true
            start()
        }
    }

    fun stopAnimation() = stopAnimation(clearsAfterStop)

    fun stopAnimation(clear: Boolean) {
        animator?.let {
            it.removeAllUpdateListeners()
            it.cancel()
        }
        animator = null
        isAnimating = false
        if (clear) (drawable as? SVGADrawable)?.cleared = true
    }

    /** Stops and clears the movie shown. */
    fun clear() {
        stopAnimation(true)
        (drawable as? SVGADrawable)?.cleared = true
        setImageDrawable(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterDetached)
        if (clearsAfterDetached) clear()
    }
}
