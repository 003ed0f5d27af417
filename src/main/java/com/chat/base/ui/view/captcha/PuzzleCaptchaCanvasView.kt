/*
 * Draws a slider puzzle captcha: a background image with a puzzle-shaped gap cut into it, and a
 * matching piece that the caller slides horizontally along the gap's row. The first draw after a
 * resize or refresh() builds a new challenge: it picks a random shape, makes a background bitmap
 * the size of the view and places the gap at random. After that, each draw paints the background,
 * the gap, the piece at slideX and, during the success animation, an overlay with a check mark.
 * The caller drives the piece with setSlideProgress, checks the result with verify, and then plays
 * showSuccessCheck.
 */
package com.chat.base.ui.view.captcha

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.chat.basekt.R

import java.util.Locale

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * The piece's shadow comes from setShadowLayer on a path, so the view uses a software layer. Every
 * geometry field is set only by createChallenge, which runs from onDraw once the view has a
 * nonzero size.
 */
internal class PuzzleCaptchaCanvasView(context: Context) : View(context) {
    private var backgroundBitmap: Bitmap? = null

    /**
     * Top-left origin of the gap's 60-unit design grid in view pixels. This is not the gap's
     * visible edge, because blockBounds.left is added inside the shape.
     */
    private var gapX = 0f
    private var gapY = 0f
    private var pieceSize = 0f
    /**
     * X position of the piece's visible left edge (its bounds' left), not of its design-grid
     * origin.
     */
    private var slideX = 0f
    /**
     * Runs from 0 to 1 during the success animation. Any value above 0 makes onDraw paint the
     * success overlay.
     */
    private var successProgress = 0f

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val gapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(188, 18, 44, 72)
        style = Paint.Style.FILL
    }

    private val gapOuterStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(118, 0, 0, 0)
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeWidth = dp(2.6f)
    }

    private val gapInnerStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(180, 255, 255, 255)
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeWidth = dp(1.4f)
    }

    private val pieceShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(42, 0, 0, 0)
        style = Paint.Style.FILL
        setShadowLayer(
            dp(4f),
            dp(1.2f),
            dp(2f),
            Color.argb(105, 0, 0, 0)
        )
    }

    private val pieceSurfacePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(24, 255, 255, 255)
        style = Paint.Style.FILL
    }

    private val pieceLightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val pieceShadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val pieceOuterBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(105, 8, 35, 66)
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeWidth = dp(2f)
    }

    private val pieceInnerBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(235, 255, 255, 255)
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeWidth = dp(1.5f)
    }

    private val successOverlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(118, 0, 0, 0)
        style = Paint.Style.FILL
    }

    private val successBadgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(34, 178, 122)
        style = Paint.Style.FILL
    }

    private val successRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dp(2.4f)
    }

    private val successCheckPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = dp(4f)
    }

    private val successTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = dp(15f)
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    /**
     * Random knob and cut placement for the current challenge. blockPath and gapPath must be
     * rebuilt from it whenever it changes.
     */
    private var shapeSpec = PuzzleShapeSpec.random()
    private var blockPath = Path()
    private var gapPath = Path()
    private var blockBounds = RectF()
    private val imageClipPath = Path()
    private val imageClipRect = RectF()

    private val imageCornerRadius = dp(8f)
    private val pieceEdgeInset = dp(2f)
    /**
     * Starts true so the first draw with a real size builds a challenge. onSizeChanged and refresh
     * set it again.
     */
    private var needsChallenge = true
    private var successMessage = ""

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Builds the piece outline on a 60-unit grid scaled by pieceSize/60. It takes a 40-unit square
     * (10 to 50), adds a radius-10 knob circle and subtracts a radius-10 cut circle, with both
     * centers coming from shapeSpec. For example, pieceSize 72 gives scale 1.2, so the square
     * spans left+12 to left+60.
     */
    private fun blockPathAt(left: Float, top: Float): Path {
        val scale = pieceSize / 60f
        return Path().apply {
            val baseRect = RectF(
                left + 10f * scale,
                top + 10f * scale,
                left + 50f * scale,
                top + 50f * scale
            )
            addRect(baseRect, Path.Direction.CW)

            val knobPath = Path().apply {
                addCircle(
                    left + shapeSpec.knobSide.centerX(60f * scale),
                    top + shapeSpec.knobSide.centerY(60f * scale),
                    10f * scale,
                    Path.Direction.CW
                )
            }
            op(knobPath, Path.Op.UNION)

            val cutPath = Path().apply {
                addCircle(
                    left + shapeSpec.cutSide.centerX(60f * scale),
                    top + shapeSpec.cutSide.centerY(60f * scale),
                    10f * scale,
                    Path.Direction.CW
                )
            }
            op(cutPath, Path.Op.DIFFERENCE)
        }
    }

    /**
     * Returns a bitmap exactly width by height. It center-crops one randomly chosen resource into
     * it and recycles the decoded source once it has been copied. The drawn scene below is used
     * only when decoding returns null.
     */
    private fun createBackgroundBitmap(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val backgroundBitmap = BitmapFactory.decodeResource(resources, CAPTCHA_BACKGROUND_RESOURCES.random())
        if (backgroundBitmap != null) {
            drawCenterCropBitmap(
                canvas = canvas,
                bitmap = backgroundBitmap,
                width = width,
                height = height
            )
            backgroundBitmap.recycle()
            return bitmap
        }

        // Drawn fallback scene when the resource can't be decoded.
        val skyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                intArrayOf(Color.rgb(28, 45, 56), Color.rgb(71, 111, 91), Color.rgb(187, 138, 70)),
                floatArrayOf(0f, 0.58f, 1f),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), dp(12f), dp(12f), skyPaint)

        val groundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = LinearGradient(
                0f,
                height * 0.55f,
                0f,
                height.toFloat(),
                Color.rgb(116, 98, 55),
                Color.rgb(191, 142, 78),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, height * 0.55f, width.toFloat(), height.toFloat(), groundPaint)

        val decorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(170, 19, 39, 61)
        }
        canvas.drawOval(
            RectF(width * 0.56f, height * 0.05f, width * 0.92f, height * 0.94f),
            decorPaint
        )

        decorPaint.color = Color.argb(135, 244, 184, 132)
        canvas.drawRoundRect(
            RectF(width * 0.48f, height * 0.02f, width * 0.62f, height * 0.58f),
            dp(32f),
            dp(32f),
            decorPaint
        )

        val mountainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(208, 92, 34)
        }
        val mountainCenterX = width * 0.26f
        val mountainRadius = min(width, height) * 0.22f
        canvas.drawCircle(mountainCenterX, height * 0.55f, mountainRadius, mountainPaint)

        mountainPaint.color = Color.argb(150, 78, 38, 24)
        mountainPaint.style = Paint.Style.STROKE
        mountainPaint.strokeWidth = dp(2f)
        canvas.drawCircle(mountainCenterX, height * 0.55f, mountainRadius * 0.98f, mountainPaint)
        canvas.drawLine(
            mountainCenterX - mountainRadius,
            height * 0.55f,
            mountainCenterX + mountainRadius,
            height * 0.55f,
            mountainPaint
        )
        canvas.drawArc(
            RectF(
                mountainCenterX - mountainRadius * 0.5f,
                height * 0.55f - mountainRadius,
                mountainCenterX + mountainRadius * 0.5f,
                height * 0.55f + mountainRadius
            ),
            -90f,
            180f,
            false,
            mountainPaint
        )
        canvas.drawArc(
            RectF(
                mountainCenterX - mountainRadius * 1.12f,
                height * 0.55f - mountainRadius,
                mountainCenterX + mountainRadius * 1.12f,
                height * 0.55f + mountainRadius
            ),
            90f,
            180f,
            false,
            mountainPaint
        )
        mountainPaint.style = Paint.Style.FILL

        val vignettePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = RadialGradient(
                width * 0.52f,
                height * 0.45f,
                max(width, height) * 0.72f,
                intArrayOf(Color.TRANSPARENT, Color.argb(92, 0, 0, 0)),
                floatArrayOf(0.45f, 1f),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), vignettePaint)

        val sparklePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        repeat(14) { index ->
            sparklePaint.color = Color.argb(18 + index * 3 % 24, 255, 255, 255)
            canvas.drawCircle(
                Random.nextInt(width).toFloat(),
                Random.nextInt(height).toFloat(),
                Random.nextInt(dp(3f).toInt(), dp(11f).toInt()).toFloat(),
                sparklePaint
            )
        }
        return bitmap
    }

    /**
     * Order matters here: blockBounds must be computed from the origin path before the gap range,
     * slideStartX, slideEndX and targetSlideX are used, because all of them read it.
     */
    private fun createChallenge() {
        // The previous challenge's bitmap is recycled before it is replaced, because onDraw never
        // draws it again.
        backgroundBitmap?.recycle()
        // Makes the piece 34% of the shorter side, clamped to 56 to 78 dp. For example, a 1080x608
        // view at density 3 gives 206.7 px, which lies inside 168 to 234 and is kept.
        pieceSize = (min(width, height) * 0.34f).coerceIn(dp(56f), dp(78f))
        val margin = dp(18f)
        val rowMargin = dp(16f)
        shapeSpec = PuzzleShapeSpec.random()
        successProgress = 0f
        successMessage = ""
        backgroundBitmap = createBackgroundBitmap(width, height)
        blockPath = blockPathAt(0f, 0f)
        blockPath.computeBounds(blockBounds, true)

        // Keeps the gap's visible left edge at least margin + pieceSize from the left. The gap
        // then never sits where the piece starts, so the piece always has to be moved to reach it.
        val minGapX = margin + pieceSize - blockBounds.left
        // The max() guards narrow or short views: if the far limit falls below the near one, the
        // range collapses and the gap is pinned at the minimum instead of inverting.
        val maxGapX = max(minGapX, width - margin - blockBounds.right)
        val minGapY = rowMargin - blockBounds.top
        val maxGapY = max(minGapY, height - rowMargin - blockBounds.bottom)
        gapX = Random.nextFloat() * (maxGapX - minGapX) + minGapX
        gapY = Random.nextFloat() * (maxGapY - minGapY) + minGapY
        gapPath = blockPathAt(gapX, gapY)
        slideX = slideStartX()
        needsChallenge = false
    }

    /**
     * Plain Euclidean distance, used to split the check mark into two stroke lengths.
     */
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1))
    }

    private fun dp(value: Float): Float {
        return value * resources.displayMetrics.density
    }

    /**
     * Draws the first progress fraction of a two-segment check mark, measured by combined length.
     * If progress is at or below the first segment's share, only part of the short stroke is
     * drawn. Otherwise the short stroke is complete and the long stroke is partly drawn. The
     * points give strokes of about 12.7 dp and 29.7 dp, so progress 0.3 draws about 12.7 dp and
     * just completes the short stroke.
     */
    private fun drawAnimatedCheckPath(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        progress: Float,
    ) {
        val startX = cx - dp(13f)
        val startY = cy + dp(1f)
        val midX = cx - dp(4f)
        val midY = cy + dp(10f)
        val endX = cx + dp(16f)
        val endY = cy - dp(12f)

        val firstLength = distance(startX, startY, midX, midY)
        val secondLength = distance(midX, midY, endX, endY)
        val drawLength = (firstLength + secondLength) * progress.coerceIn(0f, 1f)
        val path = Path().apply {
            moveTo(startX, startY)
            if (drawLength <= firstLength) {
                val firstProgress = drawLength / firstLength
                lineTo(
                    startX + (midX - startX) * firstProgress,
                    startY + (midY - startY) * firstProgress
                )
            } else {
                val secondProgress = ((drawLength - firstLength) / secondLength).coerceIn(0f, 1f)
                lineTo(midX, midY)
                lineTo(
                    midX + (endX - midX) * secondProgress,
                    midY + (endY - midY) * secondProgress
                )
            }
        }
        canvas.drawPath(path, successCheckPaint)
    }

    /**
     * Scales by the larger of the two ratios so the image covers both dimensions, then centers it.
     * Any overflow falls outside the target bitmap. For example, 1600x1200 into 1080x608 uses
     * scale 0.675, giving 1080x810 with top at -101.
     */
    private fun drawCenterCropBitmap(
        canvas: Canvas,
        bitmap: Bitmap,
        width: Int,
        height: Int,
    ) {
        val scale = max(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val scaledWidth = bitmap.width * scale
        val scaledHeight = bitmap.height * scale
        val left = (width - scaledWidth) / 2f
        val top = (height - scaledHeight) / 2f
        canvas.drawBitmap(bitmap, null, RectF(left, top, left + scaledWidth, top + scaledHeight), backgroundPaint)
    }

    private fun drawPuzzlePiece(canvas: Canvas) {
        // Does nothing until a challenge has produced a bitmap.
        val source = backgroundBitmap ?: return
        // Subtracts the shape's inner offset so the piece's visible left edge lands exactly on
        // slideX. The y value stays at gapY, so the piece moves only along the gap's row.
        val pieceLeft = slideX - blockBounds.left
        val movingPath = blockPathAt(pieceLeft, gapY)
        // The shadow is drawn before clipping so it can spread outside the piece outline.
        canvas.drawPath(movingPath, pieceShadowPaint)
        canvas.save()
        canvas.clipPath(movingPath)
        // Shifts the whole background by pieceLeft - gapX so the pixels under the gap appear
        // inside the moving piece. At the target position the shift is 0 and the piece's image
        // lines up with the gap.
        canvas.drawBitmap(
            source,
            pieceLeft - gapX,
            0f,
            backgroundPaint
        )
        canvas.drawPath(movingPath, pieceSurfacePaint)

        pieceLightPaint.shader = LinearGradient(
            pieceLeft,
            gapY,
            pieceLeft,
            gapY + pieceSize * 0.72f,
            Color.argb(70, 255, 255, 255),
            Color.TRANSPARENT,
            Shader.TileMode.CLAMP
        )
        canvas.drawPath(movingPath, pieceLightPaint)

        pieceShadePaint.shader = LinearGradient(
            pieceLeft,
            gapY + pieceSize * 0.35f,
            pieceLeft,
            gapY + pieceSize,
            Color.TRANSPARENT,
            Color.argb(50, 0, 0, 0),
            Shader.TileMode.CLAMP
        )
        canvas.drawPath(movingPath, pieceShadePaint)
        canvas.restore()
        // The gradients depend on the piece's position, so they are rebuilt each draw. They are
        // cleared here so these paints carry no stale shader.
        pieceLightPaint.shader = null
        pieceShadePaint.shader = null
        canvas.drawPath(movingPath, pieceOuterBorderPaint)
        canvas.drawPath(movingPath, pieceInnerBorderPaint)
    }

    /**
     * Everything fades and grows with progress. For example, at 0.5 the badge and check alpha is
     * 127, the overlay alpha is 59 and the scale is 0.89, reaching 255, 118 and 1.0 at the end.
     */
    private fun drawSuccessCheck(canvas: Canvas) {
        val progress = successProgress.coerceIn(0f, 1f)
        val cx = width / 2f
        val cy = height / 2f - dp(10f)
        val radius = dp(27f)
        val alpha = (255 * progress).toInt()
        val scale = 0.78f + 0.22f * progress

        successOverlayPaint.alpha = (118 * progress).toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), successOverlayPaint)

        canvas.save()
        canvas.scale(scale, scale, cx, cy)
        successBadgePaint.alpha = alpha
        canvas.drawCircle(cx, cy, radius, successBadgePaint)
        successRingPaint.alpha = (185 * progress).toInt()
        canvas.drawCircle(cx, cy, radius - dp(3f), successRingPaint)

        successCheckPaint.alpha = alpha
        drawAnimatedCheckPath(canvas, cx, cy, progress)
        canvas.restore()

        // The text is drawn after restore, so it is not scaled with the badge, but it still fades
        // in.
        if (successMessage.isNotEmpty()) {
            successTextPaint.alpha = alpha
            canvas.drawText(
                successMessage,
                cx,
                cy + radius + dp(30f),
                successTextPaint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before layout there is no size to build a bitmap from, so nothing is drawn and
        // needsChallenge stays set.
        if (width == 0 || height == 0) return
        if (needsChallenge) createChallenge()

        // Clips all drawing to rounded corners. The path is reused and reset on each draw rather
        // than reallocated.
        imageClipRect.set(0f, 0f, width.toFloat(), height.toFloat())
        imageClipPath.reset()
        imageClipPath.addRoundRect(imageClipRect, imageCornerRadius, imageCornerRadius, Path.Direction.CW)
        val checkpoint = canvas.save()
        canvas.clipPath(imageClipPath)

        backgroundBitmap?.let { bitmap ->
            canvas.drawBitmap(bitmap, 0f, 0f, backgroundPaint)
        }
        canvas.drawPath(gapPath, gapPaint)
        canvas.drawPath(gapPath, gapOuterStrokePaint)
        canvas.drawPath(gapPath, gapInnerStrokePaint)
        drawPuzzlePiece(canvas)

        if (successProgress > 0f) {
            drawSuccessCheck(canvas)
        }
        canvas.restoreToCount(checkpoint)
    }

    /**
     * Height follows width at 16:9 whenever a width is offered. For example, 1080 gives 607.5,
     * which rounds to 608. The height spec is ignored except when the width is 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (width <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        setMeasuredDimension(width, (width * IMAGE_ASPECT_HEIGHT / IMAGE_ASPECT_WIDTH).roundToInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // All positions and the bitmap depend on the size, so a new challenge is built on the next
        // draw.
        needsChallenge = true
    }

    fun refresh() {
        needsChallenge = true
        // createChallenge on the next draw overwrites this with slideStartX.
        slideX = 0f
        successProgress = 0f
        successMessage = ""
        invalidate()
    }

    /**
     * Maps progress from 0 to 1 onto the piece's travel range. For example, width 1080, bounds
     * width 206 and inset 6 give an end of 868, so 0.5 puts slideX at 6 + 862 * 0.5 = 437. If the
     * piece is wider than the view, the span is clamped to 0 so the piece stays at the start.
     */
    fun setSlideProgress(progress: Float) {
        val safeProgress = progress.coerceIn(0f, 1f)
        val startX = slideStartX()
        val endX = slideEndX()
        slideX = startX + (endX - startX).coerceAtLeast(0f) * safeProgress
        invalidate()
    }

    fun showSuccessCheck(durationMs: Long, afterAnimation: () -> Unit) {
        // Shows the duration in seconds to two decimals using Locale.US, so the decimal point does
        // not vary by locale. For example, 1234 ms gives 1.23.
        successMessage = "验证成功，用时${String.format(Locale.US, "%.2f", durationMs / 1000f)}秒"
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = SUCCESS_ANIMATION_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                successProgress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    afterAnimation()
                }
            })
            start()
        }
    }

    private fun slideStartX(): Float = pieceEdgeInset
    /**
     * Reads blockBounds, so it is valid only after a challenge has been created for the current
     * size.
     */
    private fun slideEndX(): Float = width - blockBounds.width() - pieceEdgeInset
    /**
     * The slideX at which pieceLeft equals gapX, which means the piece sits exactly over the gap.
     */
    private fun targetSlideX(): Float = gapX + blockBounds.left

    /**
     * Only horizontal error counts, because the piece already shares the gap's y. Success allows
     * up to 8 dp either side. The result carries the offset and the caller's duration unchanged.
     */
    fun verify(durationMs: Long): SwipeCaptchaView.Result {
        val targetX = targetSlideX()
        val offset = abs(slideX - targetX)
        return SwipeCaptchaView.Result(
            success = offset <= dp(8f),
            offsetPx = offset,
            durationMs = durationMs
        )
    }

    private companion object {
        const val IMAGE_ASPECT_WIDTH = 16f
        const val IMAGE_ASPECT_HEIGHT = 9f
        const val SUCCESS_ANIMATION_DURATION_MS = 560L

        /**
         * One entry is picked at random each time createBackgroundBitmap runs.
         */
        val CAPTCHA_BACKGROUND_RESOURCES = intArrayOf(
            R.mipmap.f,
            R.mipmap.g,
            R.mipmap.b,
            R.mipmap.c,
            R.mipmap.d,
            R.mipmap.e
        )
    }
}
