package com.chat.base.ui.components

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** An easing curve given by the two control points of a cubic Bezier from (0,0) to (1,1). */
class CubicBezierInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) : Interpolator {

    private val curve = PathInterpolator(x1, y1, x2, y2)

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)

    companion object {
        @JvmField
        val EASE_OUT_QUINT = CubicBezierInterpolator(0.23f, 1f, 0.32f, 1f)
    }
}
