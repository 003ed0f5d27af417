package com.chat.advanced.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** The pop played on a reaction chip the user has just added; one plays at a time. */
object ReactionAnimation {
    private var running: AnimatorSet? = null

    @JvmStatic
    fun play(view: View) {
        stop()
        val set = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.6f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.6f, 1f),
            )
            duration = 450
        }
        running = set
        set.start()
    }

    @JvmStatic
    fun stop() {
        running?.cancel()
        running = null
    }
}
