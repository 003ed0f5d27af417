// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android), which no registry serves:
// draws one frame of an SVGA movie (each sprite's image, at its alpha, layout and transform),
// scaled to fit the drawable's bounds.
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val matrix = Matrix()
    var currentFrame = 0
        private set

    internal fun setFrame(frame: Int) {
        if (currentFrame != frame) {
            currentFrame = frame
            invalidateSelf()
        }
    }
    var cleared = false
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    override fun draw(canvas: Canvas) {
        if (cleared || videoItem.videoWidth <= 0f || videoItem.videoHeight <= 0f) return
        val b = bounds
        val scale = minOf(b.width() / videoItem.videoWidth, b.height() / videoItem.videoHeight)
        val dx = b.left + (b.width() - videoItem.videoWidth * scale) / 2f
        val dy = b.top + (b.height() - videoItem.videoHeight * scale) / 2f
        for (sprite in videoItem.sprites) {
            val frame = sprite.frames.getOrNull(currentFrame) ?: continue
            if (frame.alpha <= 0f) continue
            val bitmap = sprite.imageKey?.let { videoItem.images[it] ?: videoItem.images[it.removeSuffix(".matte")] } ?: continue
            matrix.reset()
            // bitmap -> its layout box -> the sprite transform -> the view box fitted to bounds
            matrix.setRectToRect(
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                frame.layout,
                Matrix.ScaleToFit.FILL,
            )
            frame.transform?.let { matrix.postConcat(it) }
            matrix.postScale(scale, scale)
            matrix.postTranslate(dx, dy)
            paint.alpha = (frame.alpha * alpha).toInt().coerceIn(0, 255)
            canvas.drawBitmap(bitmap, matrix, paint)
        }
    }

    private var alpha = 255

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = videoItem.videoWidth.toInt()

    override fun getIntrinsicHeight(): Int = videoItem.videoHeight.toInt()
}
