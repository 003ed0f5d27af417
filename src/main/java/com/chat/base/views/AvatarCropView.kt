/*
 * Shows a bitmap behind a dimmed square frame and lets the user pan, pinch-zoom and rotate it so
 * the frame stays covered, then renders the framed area into a new square bitmap. Placement is
 * held as rotation, currentScale and a translateX/translateY offset of the bitmap centre from the
 * frame centre. updateImageMatrix turns these into imageMatrix, which onDraw and getCroppedBitmap
 * both use. Each gesture or setter changes that state, runs constrainImageInsideCrop to recompute
 * scale bounds and pull the offset back so no gap shows in the frame, then invalidates. Until
 * setImageBitmap supplies a bitmap, touches do nothing, rotateBy returns at once and
 * getCroppedBitmap returns null.
 */
package com.chat.base.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal class AvatarCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Rebuilt from scratch from the placement state on each draw and each constraint pass, so it
     * is never updated piecemeal.
     */
    private val imageMatrix = Matrix()
    private val cropRect = RectF()
    /**
     * bitmapRect mapped through imageMatrix, that is, where the rotated and scaled image lands in
     * view coordinates; scratch space for constrainImageInsideCrop.
     */
    private val mappedBitmapRect = RectF()
    /**
     * Bitmap bounds in its own pixels, or empty while no bitmap is set.
     */
    private val bitmapRect = RectF()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Alpha 153 of 255 darkens the area outside the frame to 60% black.
        color = Color.argb(153, 0, 0, 0)
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dp(1.5f)
    }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.SQUARE
        strokeWidth = dp(3f)
    }

    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())

    private var bitmap: Bitmap? = null
    /**
     * Degrees, kept in [0, 360) by rotateBy.
     */
    private var rotation = 0f
    /**
     * Scale at which the rotated image just covers the frame; currentScale is held between this
     * and MAX_SCALE_MULTIPLIER times it.
     */
    private var minScale = 1f
    private var currentScale = 1f
    /**
     * Offset in view pixels of the bitmap centre from the frame centre, applied as the last step
     * of updateImageMatrix.
     */
    private var translateX = 0f
    private var translateY = 0f
    /**
     * Last pointer position, used to turn each single-finger move into a pan delta.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Cleared when a second finger comes down so a pinch does not also pan, and set again for the
     * remaining finger when one of two lifts.
     */
    private var isDragging = false

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The frame depends on view size, so it is recomputed first and the image is then refitted
        // to it, discarding pan and zoom.
        updateCropRect(w, h)
        resetImageToCenter()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.BLACK)

        // The matrix is rebuilt right before drawing so it reflects any state changed since the
        // last frame.
        bitmap?.let { currentBitmap ->
            updateImageMatrix(currentBitmap)
            canvas.drawBitmap(currentBitmap, imageMatrix, bitmapPaint)
        }

        // Drawn after the image so the dimming and frame sit on top of it.
        drawOverlay(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are still consumed without a bitmap so the view keeps receiving the gesture
        // stream.
        if (bitmap == null) return true

        // The pinch detector sees every event before drag handling, so isInProgress is current
        // when ACTION_MOVE is checked.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                isDragging = true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Continue dragging with the pointer that stays down
                if (event.pointerCount == 2) {
                    // The lifting pointer is at actionIndex; with exactly two down, the other one
                    // is at index 1 if the lifting one is 0, otherwise 0.
                    val pointerIndex = if (event.actionIndex == 0) 1 else 0
                    lastX = event.getX(pointerIndex)
                    lastY = event.getY(pointerIndex)
                    isDragging = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // lastX/lastY are updated below even when not dragging, so a later drag starts
                // from the latest position rather than a stale one.
                if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                    val x = event.x
                    val y = event.y
                    if (isDragging) {
                        translateX += x - lastX
                        translateY += y - lastY
                        // Clamped before redrawing so the image can't be dragged past the frame
                        // edges.
                        constrainImageInsideCrop()
                        invalidate()
                    }
                    lastX = x
                    lastY = y
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                isDragging = false
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // Routed through performClick so the click listener and accessibility handling
                    // run for each finished touch.
                    performClick()
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                isDragging = false
            }

            else -> return true
        }

        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        // Always reports the click as handled, whatever super returned.
        return true
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        rotation = 0f
        currentScale = 1f
        translateX = 0f
        translateY = 0f
        bitmapRect.apply {
            if (bitmap == null) {
                setEmpty()
            } else {
                set(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            }
        }
        // Posted because the view may not be laid out yet, in which case resetImageToCenter
        // returns early; onSizeChanged refits again once a size arrives.
        post(::resetImageToCenter)
        invalidate()
    }

    fun rotateBy(degrees: Int) {
        if (bitmap == null) return
        // Normalizes into [0, 360): from 0, rotateBy(-90) gives -90 % 360 = -90, then +360 = 270.
        rotation = (rotation + degrees) % FULL_ROTATION
        if (rotation < 0f) rotation += FULL_ROTATION
        // Rotating refits the image, so any zoom and pan are lost.
        resetImageToCenter()
    }

    fun getCroppedBitmap(): Bitmap? {
        val source = bitmap ?: return null
        if (cropRect.isEmpty) return null
        // Output side equals the frame's on-screen width, at least 1; a 1080-pixel frame yields a
        // 1080×1080 bitmap whatever the source resolution.
        val size = max(1, cropRect.width().roundToInt())
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // Shifted so the frame's top-left corner becomes the output's origin; the frame is square,
        // so the square output holds exactly the framed area.
        val outputMatrix = Matrix(imageMatrix).apply {
            postTranslate(-cropRect.left, -cropRect.top)
        }
        canvas.drawBitmap(source, outputMatrix, bitmapPaint)
        return output
    }

    private fun updateCropRect(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            cropRect.setEmpty()
            return
        }

        // With CROP_SIZE_RATIO 1 the frame spans the view's shorter side: a 1080×1920 view gives
        // size 1080, left 0, top 420.
        val size = min(width, height) * CROP_SIZE_RATIO
        val left = (width - size) / 2f
        val top = (height - size) / 2f
        cropRect.set(left, top, left + size, top + size)
    }

    private fun resetImageToCenter() {
        val currentBitmap = bitmap ?: return
        // setImageBitmap and onSizeChanged both call this again, so returning early here before
        // layout loses nothing.
        if (width <= 0 || height <= 0 || cropRect.isEmpty) return
        updateScaleBounds(currentBitmap)
        // Starts fully zoomed out at the cover scale and centred.
        currentScale = minScale
        translateX = 0f
        translateY = 0f
        constrainImageInsideCrop()
        invalidate()
    }

    // Minimum scale makes the (rotated) image cover the whole crop area
    private fun updateScaleBounds(bitmap: Bitmap) {
        // A 90 or 270 degree turn swaps which bitmap side is horizontal.
        val displayedWidth = if (isQuarterTurn()) bitmap.height else bitmap.width
        val displayedHeight = if (isQuarterTurn()) bitmap.width else bitmap.height
        // A 4000×3000 bitmap in a 1080 frame at 0 degrees gives max(0.27, 0.36) = 0.36, showing it
        // as 1440×1080 so it fills the frame's height exactly.
        val coverScale = max(cropRect.width() / displayedWidth, cropRect.height() / displayedHeight)
        minScale = coverScale
        // The bounds move with rotation and frame size, so the current zoom is re-clamped to them.
        currentScale = currentScale.coerceIn(minScale, minScale * MAX_SCALE_MULTIPLIER)
    }

    private fun updateImageMatrix(bitmap: Bitmap) {
        // Post operations apply in order: move the bitmap centre to the origin, rotate about it,
        // scale, then place it at the frame centre plus the pan offset.
        imageMatrix.reset()
        imageMatrix.postTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
        imageMatrix.postRotate(rotation)
        imageMatrix.postScale(currentScale, currentScale)
        imageMatrix.postTranslate(cropRect.centerX() + translateX, cropRect.centerY() + translateY)
    }

    // Shifts the image so that no gap shows inside the crop area, centering it on axes where it is smaller
    private fun constrainImageInsideCrop() {
        val currentBitmap = bitmap ?: return
        // Bounds and matrix are refreshed first so mappedBitmapRect reflects the current rotation
        // and scale.
        updateScaleBounds(currentBitmap)
        updateImageMatrix(currentBitmap)
        mappedBitmapRect.set(bitmapRect)
        imageMatrix.mapRect(mappedBitmapRect)

        val horizontalDelta = when {
            // Frame from 0 to 1080 with the image 1440 wide mapped at left 50: the second branch
            // gives -50, moving the image's left edge onto the frame's.
            mappedBitmapRect.width() <= cropRect.width() -> cropRect.centerX() - mappedBitmapRect.centerX()
            mappedBitmapRect.left > cropRect.left -> cropRect.left - mappedBitmapRect.left
            mappedBitmapRect.right < cropRect.right -> cropRect.right - mappedBitmapRect.right
            else -> 0f
        }
        val verticalDelta = when {
            mappedBitmapRect.height() <= cropRect.height() -> cropRect.centerY() - mappedBitmapRect.centerY()
            mappedBitmapRect.top > cropRect.top -> cropRect.top - mappedBitmapRect.top
            mappedBitmapRect.bottom < cropRect.bottom -> cropRect.bottom - mappedBitmapRect.bottom
            else -> 0f
        }

        translateX += horizontalDelta
        translateY += verticalDelta
    }

    private fun drawOverlay(canvas: Canvas) {
        if (cropRect.isEmpty) return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        // Top and bottom bands span the full width, while the side bands cover only the frame's
        // height, so no area is dimmed twice.
        canvas.drawRect(0f, 0f, viewWidth, cropRect.top, dimPaint)
        canvas.drawRect(0f, cropRect.bottom, viewWidth, viewHeight, dimPaint)
        canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, dimPaint)
        canvas.drawRect(cropRect.right, cropRect.top, viewWidth, cropRect.bottom, dimPaint)
        canvas.drawRect(cropRect, borderPaint)
        drawCorners(canvas)
    }

    private fun drawCorners(canvas: Canvas) {
        // Each corner gets an L of two 22 dp strokes along the frame edges.
        val corner = dp(22f)
        val left = cropRect.left
        val top = cropRect.top
        val right = cropRect.right
        val bottom = cropRect.bottom

        canvas.drawLine(left, top, left + corner, top, cornerPaint)
        canvas.drawLine(left, top, left, top + corner, cornerPaint)
        canvas.drawLine(right, top, right - corner, top, cornerPaint)
        canvas.drawLine(right, top, right, top + corner, cornerPaint)
        canvas.drawLine(left, bottom, left + corner, bottom, cornerPaint)
        canvas.drawLine(left, bottom, left, bottom - corner, cornerPaint)
        canvas.drawLine(right, bottom, right - corner, bottom, cornerPaint)
        canvas.drawLine(right, bottom, right, bottom - corner, cornerPaint)
    }

    /**
     * Relies on rotation staying in [0, 360) as whole degrees: 90 and 270 both give 90 modulo 180,
     * while 0 and 180 give 0.
     */
    private fun isQuarterTurn(): Boolean = abs(rotation % HALF_ROTATION) == QUARTER_ROTATION

    /**
     * Converts dp to pixels with the display density.
     */
    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val currentBitmap = bitmap ?: return false
            updateScaleBounds(currentBitmap)
            // Read after updateScaleBounds has clamped, so relativeScale reflects only the change
            // this event applies.
            val previousScale = currentScale
            currentScale = (currentScale * detector.scaleFactor)
                .coerceIn(minScale, minScale * MAX_SCALE_MULTIPLIER)

            // Keep the gesture focus point fixed while scaling
            val relativeScale = currentScale / previousScale
            val focusX = detector.focusX - cropRect.centerX()
            val focusY = detector.focusY - cropRect.centerY()
            // Focus and offset are both measured from the frame centre; the image point under the
            // focus lies (focusX - translateX) from the image centre, and that distance grows by
            // relativeScale. With translateX 0, focus 100 and the scale doubling, translateX
            // becomes 100 - 100×2 = -100, leaving that point at -100 + 200 = 100.
            translateX = focusX - (focusX - translateX) * relativeScale
            translateY = focusY - (focusY - translateY) * relativeScale

            // Zooming out can expose a gap, so the offset is constrained after the focus
            // correction.
            constrainImageInsideCrop()
            invalidate()
            return true
        }
    }

    private companion object {
        /**
         * 1 makes the frame as large as the view's shorter side.
         */
        private const val CROP_SIZE_RATIO = 1f
        /**
         * Zoom goes up to five times the cover scale.
         */
        private const val MAX_SCALE_MULTIPLIER = 5f
        private const val FULL_ROTATION = 360f
        private const val HALF_ROTATION = 180f
        private const val QUARTER_ROTATION = 90f
    }
}
