/*
 * Draws a "#N" label itself and animates number changes. setNumber records the previous number and
 * drives progress from 0 to 1 over 180 ms. onDraw reads progress to fade and move the old text
 * down out of view while the new text moves down into place. onMeasure sizes the view to the new
 * number's text. The paint settings from setup, setTextSize, setTextColor and setTypeface apply to
 * both texts.
 */
package com.chat.uikit.chat.pin

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * The "#N" number of the pinned message shown in the pinned bar; a new number slides in from
 * above while the old one slides out below.
 */
class NumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var number = 0
    private var oldNumber = 0
    /**
     * 1 when no animation is running; a value below 1 is the fraction of the slide done so far.
     */
    private var progress = 1f
    private var animator: ValueAnimator? = null

    /** Default text style; call before the first number. */
    fun setup() {
        paint.textAlign = Paint.Align.LEFT
        setTextSize(14)
    }

    /** Text size in sp. */
    fun setTextSize(sizeSp: Int) {
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat(), resources.displayMetrics)
        requestLayout()
        invalidate()
    }

    fun setTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setTypeface(typeface: Typeface) {
        paint.typeface = typeface
        invalidate()
    }

    fun getNumber(): Int = number

    fun setNumber(value: Int, animated: Boolean) {
        // Skips only when the same number is already fully shown. Setting the same number
        // mid-slide restarts a slide from that number to itself.
        if (value == number && progress >= 1f) return
        // Cancelling leaves progress where it stopped, and the assignments below then start a
        // fresh slide.
        animator?.cancel()
        oldNumber = number
        number = value
        if (!animated) {
            progress = 1f
            requestLayout()
            invalidate()
            return
        }
        progress = 0f
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 180
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        // Width follows the new text, so going from "#9" to "#10" widens the view before the slide
        // ends.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paint.measureText(text(number)).toInt() + paddingLeft + paddingRight
        val height = (paint.fontMetrics.descent - paint.fontMetrics.ascent).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Baseline that puts the top of the font's ascent at the top padding.
        val baseline = paddingTop - paint.fontMetrics.ascent
        // At progress 0 the new text sits one view height above its place; at 0.5 it sits half a
        // height above.
        val shift = height * (1f - progress)
        if (progress < 1f) {
            paint.alpha = ((1f - progress) * 255).toInt()
            // The old text moves down from its place by up to one view height while it fades out.
            canvas.drawText(text(oldNumber), paddingLeft.toFloat(), baseline + height * progress, paint)
        }
        paint.alpha = (progress * 255).toInt()
        canvas.drawText(text(number), paddingLeft.toFloat(), baseline - shift, paint)
        // Restores full opacity, because both texts share this paint.
        paint.alpha = 255
    }

    private fun text(value: Int) = "#$value"
}
