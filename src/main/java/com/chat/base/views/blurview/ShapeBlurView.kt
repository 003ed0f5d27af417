package com.chat.base.views.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

/**
 * Frosted glass: shows a blurred copy of what lies behind it in the window, clipped to its
 * rounded corners and tinted lightly. Before each frame the window content under the view is
 * drawn at 1/[DOWNSAMPLE] size and box-blurred.
 */
class ShapeBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    private var blurCanvas: Canvas? = null
    private var capturing = false
    private var decorView: View? = null
    private val radii = FloatArray(8)
    private val clipPath = Path()
    private val rect = RectF()
    private val src = Rect()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val overlayPaint = Paint().apply { color = OVERLAY_COLOR }
    private val location = IntArray(2)
    private val decorLocation = IntArray(2)

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (isShown && width > 0 && height > 0) capture()
        true
    }

    /** Corner radii in px: top-left, top-right, bottom-left, bottom-right. */
    fun setCornerRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {
        radii[0] = topLeft; radii[1] = topLeft
        radii[2] = topRight; radii[3] = topRight
        radii[4] = bottomRight; radii[5] = bottomRight
        radii[6] = bottomLeft; radii[7] = bottomLeft
        invalidate()
    }

    fun setCornerRadius(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) {
        setCornerRadius(topLeft.toFloat(), topRight.toFloat(), bottomLeft.toFloat(), bottomRight.toFloat())
    }

    /** Frees the blur bitmap; it is made again on the next frame. */
    fun clearBitmapCache() {
        bitmap?.recycle()
        bitmap = null
        blurCanvas = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        decorView = rootView
        decorView?.viewTreeObserver?.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        decorView?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
        decorView = null
        clearBitmapCache()
        super.onDetachedFromWindow()
    }

    private fun capture() {
        val decor = decorView ?: return
        val w = maxOf(1, width / DOWNSAMPLE)
        val h = maxOf(1, height / DOWNSAMPLE)
        var bmp = bitmap
        if (bmp == null || bmp.width != w || bmp.height != h) {
            bmp?.recycle()
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmap = bmp
            blurCanvas = Canvas(bmp)
            // Only a new bitmap needs this view drawn again; a refreshed copy is drawn by the frame
            // under way (invalidating it on every frame would ask for the next frame, endlessly).
            invalidate()
        }
        val canvas = blurCanvas ?: return
        getLocationInWindow(location)
        decor.getLocationInWindow(decorLocation)
        bmp.eraseColor(0)
        val save = canvas.save()
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE)
        canvas.translate(
            (decorLocation[0] - location[0]).toFloat(),
            (decorLocation[1] - location[1]).toFloat(),
        )
        capturing = true
        try {
            decor.draw(canvas)
        } catch (e: RuntimeException) {
            // A view that refuses to draw off-screen leaves the copy as it is.
        } finally {
            capturing = false
            canvas.restoreToCount(save)
        }
        boxBlur(bmp, BLUR_RADIUS)
    }

    override fun draw(canvas: Canvas) {
        // Skipped while the window content is copied, so the view does not blur itself.
        if (capturing) return
        super.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        bitmap?.let {
            src.set(0, 0, it.width, it.height)
            canvas.drawBitmap(it, src, rect, paint)
        }
        canvas.drawRect(rect, overlayPaint)
        canvas.restoreToCount(save)
    }

    companion object {
        private const val DOWNSAMPLE = 8
        private const val BLUR_RADIUS = 3
        private const val OVERLAY_COLOR = 0x33FFFFFF

        /** Horizontal then vertical box blur, twice, in place. */
        internal fun boxBlur(bitmap: Bitmap, radius: Int) {
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            val tmp = IntArray(w * h)
            repeat(2) {
                blurPass(pixels, tmp, w, h, radius, horizontal = true)
                blurPass(tmp, pixels, w, h, radius, horizontal = false)
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        }

        private fun blurPass(input: IntArray, output: IntArray, w: Int, h: Int, radius: Int, horizontal: Boolean) {
            val lines = if (horizontal) h else w
            val length = if (horizontal) w else h
            for (line in 0 until lines) {
                for (i in 0 until length) {
                    var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                    for (k in -radius..radius) {
                        val p = (i + k).coerceIn(0, length - 1)
                        val c = if (horizontal) input[line * w + p] else input[p * w + line]
                        a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                        n++
                    }
                    val out = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
                    if (horizontal) output[line * w + i] = out else output[i * w + line] = out
                }
            }
        }
    }
}
