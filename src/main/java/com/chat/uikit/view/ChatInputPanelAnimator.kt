/*
 * Slides the chat content view and the unread view vertically by the same amount. animateViews
 * gives each view its own 250 ms decelerating animation, and the two run side by side. A view
 * whose supplier returns null is skipped.
 */
package com.chat.uikit.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

class ChatInputPanelAnimator(
    private val contentView: () -> View?,
    private val unreadView: () -> View?,
) {
    private companion object {
        const val ANIMATION_DURATION = 250L
    }

    fun animateViews(startTy: Float, endTy: Float) {
        animateView(contentView(), startTy, endTy)
        animateView(unreadView(), startTy, endTy)
    }

    /**
     * Animates translationY from startTy to endTy. Translation does not change layout bounds, so
     * requestLayout runs once the animation ends. A cancelled animation does not request a layout.
     */
    fun animateView(view: View?, startTy: Float, endTy: Float) {
        if (view == null) return
        val animatorSet = AnimatorSet()
        animatorSet.duration = ANIMATION_DURATION
        animatorSet.interpolator = DecelerateInterpolator()
        val translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startTy, endTy)
        animatorSet.play(translationAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                view.requestLayout()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }
}
