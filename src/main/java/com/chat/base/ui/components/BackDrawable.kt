package com.chat.base.ui.components

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A back arrow (pointing left) drawn with strokes in one colour; with close it is drawn as a
 * cross instead.
 */
class BackDrawable(private val close: Boolean) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = 0xFFFFFFFF.toInt()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val size = minOf(b.width(), b.height()).toFloat()
        if (size <= 0f) return
        paint.strokeWidth = size / 12f
        val cx = b.exactCenterX()
        val cy = b.exactCenterY()
        val half = size / 4f
        if (close) {
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint)
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint)
        } else {
            canvas.drawLine(cx - half, cy, cx + half, cy, paint)
            canvas.drawLine(cx - half, cy, cx, cy - half, paint)
            canvas.drawLine(cx - half, cy, cx, cy + half, paint)
        }
    }

    override fun getIntrinsicWidth(): Int = INTRINSIC_SIZE

    override fun getIntrinsicHeight(): Int = INTRINSIC_SIZE

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val INTRINSIC_SIZE = 72
    }
}
