package com.chat.base.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * Image view for message media and grids: clips the image to per-corner radii (dp), draws an
 * optional border, and darkens while pressed.
 */
class FilterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Border width in px; 0 draws none. */
    var strokeWidth: Float = 0f
        set(value) {
            field = value
            strokePaint.strokeWidth = value
            invalidate()
        }

    /** Corner radii in px: top-left, top-right, bottom-right, bottom-left (x and y each). */
    private val radii = FloatArray(8)
    private val clipPath = Path()
    private val rect = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0x1A000000
    }

    private fun dp(value: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)

    /** Corner radii in dp, in the order top-left, top-right, bottom-left, bottom-right. */
    fun setCorners(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) {
        val tl = dp(topLeft)
        val tr = dp(topRight)
        val bl = dp(bottomLeft)
        val br = dp(bottomRight)
        radii[0] = tl; radii[1] = tl
        radii[2] = tr; radii[3] = tr
        radii[4] = br; radii[5] = br
        radii[6] = bl; radii[7] = bl
        invalidate()
    }

    fun setAllCorners(radius: Int) {
        setCorners(radius, radius, radius, radius)
    }

    /** Cancels any pending image load and empties the view. */
    fun clear() {
        Glide.with(context.applicationContext).clear(this)
        setImageDrawable(null)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (isPressed && (isClickable || isLongClickable)) {
            setColorFilter(Color.argb(0x33, 0, 0, 0), PorterDuff.Mode.SRC_ATOP)
        } else {
            clearColorFilter()
        }
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        val rounded = radii.any { it > 0f }
        if (rounded) {
            clipPath.reset()
            clipPath.addRoundRect(rect, radii, Path.Direction.CW)
            val save = canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restoreToCount(save)
        } else {
            super.onDraw(canvas)
        }
        if (strokeWidth > 0f) {
            val half = strokeWidth / 2f
            rect.inset(half, half)
            clipPath.reset()
            clipPath.addRoundRect(rect, radii, Path.Direction.CW)
            canvas.drawPath(clipPath, strokePaint)
        }
    }
}
