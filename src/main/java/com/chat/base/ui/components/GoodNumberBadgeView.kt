/*
 * Draws a rounded pill badge holding a prefix character, a separator and the given number, and can
 * animate a shine across that label. onMeasure does all layout work: it derives a size unit from
 * the measured height, ellipsizes the text to fit, and records glyph widths, baselines and an
 * outline path of the label, then rebuilds the gradients that onDraw reads. Property setters,
 * attach, detach, visibility and focus callbacks and lifecycle events all go through updateMotion,
 * which tells the BadgeMotion helper whether to run. Its callback writes progress and invalidates,
 * and onDraw turns progress into the shine position.
 */
package com.chat.base.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.chat.basekt.R
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sin

class GoodNumberBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Used for the pill background and for the star sparkles.
     */
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Draws the separator and digits at 23 units, while prefixPaint draws only the leading prefix
     * character at 19 units in a different typeface.
     */
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
    }
    private val prefixPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
    }
    private val prefixPath = Path()
    private val pill = RectF()
    private val matrix = Matrix()
    /**
     * Outline of the whole drawn label at the positions drawLabel uses; only STAR_SWEEP reads it,
     * as a clip.
     */
    private val numberPath = Path()
    private val sparkle = Path()

    /**
     * Both shaders depend on pill, unit, colors and shine, so rebuildShaders is rerun whenever any
     * of those changes.
     */
    private var backgroundShader: LinearGradient? = null
    private var shineShader: LinearGradient? = null
    /**
     * The text actually drawn: empty, an ellipsized prefix alone, or the prefix plus the
     * ellipsized suffix.
     */
    private var displayNumber = ""
    private var textLeft = 0f
    private var prefixWidth = 0f
    private var numberWidth = 0f
    private var prefixBaseline = 0f
    private var baseline = 0f
    /**
     * One 28th of the content height; all horizontal insets, text sizes and shine widths scale
     * with it.
     */
    private var unit = 1f
    private var shineWidth = 1f
    /**
     * Per-character advance widths of displayNumber, with slot 0 replaced by the prefix width when
     * the prefix is present; DIGIT_WAVE steps x with them.
     */
    private var glyphWidths = FloatArray(0)
    /**
     * Cycle position written by the motion callback; onDraw compares it with 0.62 and divides by
     * it.
     */
    private var progress = 0f
    private var owner: LifecycleOwner? = null
    private val lifecycleObserver = LifecycleEventObserver { _, _ -> updateMotion() }

    // The shine runs during the first 62% of each 2.4 s cycle; the rest is a pause.
    private val motion = BadgeMotion(this, 2400L, { it < 0.62f }) { value, redraw ->
        progress = value
        if (redraw) invalidate()
    }
    /**
     * updateMotion and the visibility and focus overrides do nothing until init ends, so the
     * attribute assignments inside init cannot start the motion early.
     */
    private var initialized = false

    /**
     * A changed value updates contentDescription (null when blank), requests layout because width
     * depends on the text, and restarts the shine from zero; a blank value makes updateMotion stop
     * it.
     */
    var number = ""
        set(value) {
            if (field == value) return
            field = value
            contentDescription = if (value.isBlank()) null else context.getString(R.string.good_number_badge_description, value)
            requestLayout()
            progress = 0f
            motion.reset()
            updateMotion()
            invalidate()
        }

    /**
     * Stops the current motion first, rebuilds shaders because band width and stops depend on the
     * style, then lets updateMotion restart it; NONE keeps it stopped.
     */
    var shine: GoodNumberShine = GoodNumberShine.PRISM_SWEEP
        set(value) {
            if (field == value) return
            field = value
            stopShine()
            rebuildShaders()
            updateMotion()
        }

    var animationEnabled = true
        set(value) {
            if (field == value) return
            field = value
            updateMotion()
        }

    var badgeHeightDp = DEFAULT_HEIGHT_DP
        set(value) {
            // Throws IllegalArgumentException for NaN, infinite, zero or negative heights before
            // the equality check.
            require(value.isFinite() && value > 0f)
            if (field == value) return
            field = value
            requestLayout()
        }

    /**
     * Gradients bake the colors in, so a new value needs new shaders.
     */
    var colors = GoodNumberBadgeColors()
        set(value) {
            if (field == value) return
            field = value
            rebuildShaders()
            invalidate()
        }

    init {
        setWillNotDraw(false)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // Attributes go through the property setters, so an attribute equal to the current value
        // changes nothing.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.GoodNumberBadgeView,
        ).apply {
            number = getString(R.styleable.GoodNumberBadgeView_goodNumberText).orEmpty()
            colors = GoodNumberBadgeColors(
                backgroundStart = getColor(R.styleable.GoodNumberBadgeView_goodNumberBackgroundStart, colors.backgroundStart),
                backgroundEnd = getColor(R.styleable.GoodNumberBadgeView_goodNumberBackgroundEnd, colors.backgroundEnd),
                number = getColor(R.styleable.GoodNumberBadgeView_goodNumberTextColor, colors.number),
                shine = getColor(R.styleable.GoodNumberBadgeView_goodNumberShineColor, colors.shine),
            )
            // The stored index is clamped, so an out-of-range value such as 99 selects the last
            // style instead of throwing.
            shine = GoodNumberShine.entries[
                getInt(R.styleable.GoodNumberBadgeView_goodNumberShine, shine.ordinal)
                    .coerceIn(0, GoodNumberShine.entries.lastIndex)
            ]
            recycle()
        }
        initialized = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 16 dp at density 3 gives 48 px plus vertical padding, then resolveSize applies
        // the parent's spec.
        val height = resolveSize(
            (badgeHeightDp * resources.displayMetrics.density).toInt() + paddingTop + paddingBottom,
            heightMeasureSpec,
        )
        val availableHeight = (height - paddingTop - paddingBottom).coerceAtLeast(0)
        // All sizes are laid out on a 28-unit tall grid.
        unit = availableHeight / 28f
        textPaint.textSize = unit * 23f
        prefixPaint.textSize = unit * 19f
        val prefix = "\u9753"
        val prefixMeasured = prefixPaint.measureText(prefix)
        val suffix = if (number.isBlank()) "" else "\u00b7$number"
        // A blank number measures zero, so the width is just the 20 units of inset plus padding.
        val textMeasured = if (number.isBlank()) 0f else prefixMeasured + textPaint.measureText(suffix)
        // The 20 units are the 10-unit insets on each side that textLeft and available use below.
        val width = resolveSize(
            ceil(textMeasured + unit * 20f).toInt() + paddingLeft + paddingRight,
            widthMeasureSpec,
        )
        setMeasuredDimension(width, height)

        pill.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat(),
        )
        textLeft = pill.left + unit * 10f
        val available = (pill.right - unit * 10f - textLeft).coerceAtLeast(0f)
        // When not even the prefix fits, it is ellipsized with textPaint and may shrink to an
        // ellipsis or nothing; otherwise only the suffix is shortened into the remaining space.
        displayNumber = when {
            number.isBlank() -> ""
            available < prefixMeasured -> TextUtils.ellipsize(
                prefix,
                textPaint,
                available,
                TextUtils.TruncateAt.END,
            ).toString()
            else -> prefix + TextUtils.ellipsize(
                suffix,
                textPaint,
                available - prefixMeasured,
                TextUtils.TruncateAt.END,
            )
        }
        // Every later step skips index 0 when the prefix is present, because that character is
        // measured, outlined and drawn with prefixPaint.
        val hasPrefix = displayNumber.startsWith(prefix)
        prefixWidth = if (hasPrefix) prefixMeasured else 0f
        numberWidth = prefixWidth + textPaint.measureText(
            displayNumber,
            if (hasPrefix) 1 else 0,
            displayNumber.length,
        )
        // getTextWidths uses textPaint for every character, so slot 0 is overwritten with the
        // prefixPaint width.
        glyphWidths = FloatArray(displayNumber.length)
        textPaint.getTextWidths(displayNumber, glyphWidths)
        if (hasPrefix) glyphWidths[0] = prefixWidth
        val bounds = Rect()
        // The baselines center the ink bounds of the digits and of the prefix separately in the
        // pill, so the two baselines can differ.
        textPaint.getTextBounds("0123456789", 0, 10, bounds)
        baseline = pill.centerY() - bounds.exactCenterY()
        prefixPaint.getTextBounds(prefix, 0, 1, bounds)
        prefixBaseline = pill.centerY() - bounds.exactCenterY()
        numberPath.reset()
        textPaint.getTextPath(
            displayNumber,
            if (hasPrefix) 1 else 0,
            displayNumber.length,
            textLeft + prefixWidth,
            baseline,
            numberPath,
        )
        if (hasPrefix) {
            prefixPath.reset()
            prefixPaint.getTextPath(prefix, 0, 1, textLeft, prefixBaseline, prefixPath)
            numberPath.addPath(prefixPath)
        }
        // Shader geometry comes from pill and unit, which change on each measure.
        rebuildShaders()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        motion.attach()
        // The observer reruns updateMotion on every lifecycle event of the owner, if one exists.
        owner = findViewTreeLifecycleOwner()
        owner?.lifecycle?.addObserver(lifecycleObserver)
        updateMotion()
    }

    override fun onDetachedFromWindow() {
        // Unregisters the lifecycle observer and stops the shine; onAttachedToWindow registers it
        // again if the view returns.
        release()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (initialized) updateMotion()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (initialized) updateMotion()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (initialized) updateMotion()
    }

    override fun onDraw(canvas: Canvas) {
        // A blank number draws nothing, not even the pill.
        if (number.isBlank()) return
        // White keeps the paint fully opaque, so its color does not dim the gradient.
        fill.color = Color.WHITE
        fill.shader = backgroundShader
        // A radius of half the height gives fully round ends.
        canvas.drawRoundRect(pill, pill.height() / 2f, pill.height() / 2f, fill)
        fill.shader = null

        // The base pass draws the plain label; each shine style paints over it.
        textPaint.shader = null
        textPaint.color = colors.number
        drawLabel(canvas)

        // Outside the active 62% of the cycle, or when stopped, only the base label is shown.
        if (!motion.running || progress >= 0.62f) return
        // Remaps 0 to 0.62 onto 0 to 1; progress 0.31 gives 0.5.
        val active = progress / 0.62f
        val start = textLeft
        if (shine == GoodNumberShine.DIGIT_WAVE) {
            // waveFrame runs from -1 to length + 1, so the wave enters before the first glyph and
            // leaves after the last; with 6 characters and active 0.45 it is 2.6, giving glyph 2
            // strength 0.6 and glyph 3 strength 0.4.
            val waveFrame = active * (displayNumber.length + 2) - 1f
            var glyphLeft = start
            displayNumber.indices.forEach { index ->
                val strength = (1f - abs(index - waveFrame)).coerceIn(0f, 1f)
                val prefix = index == 0 && displayNumber.startsWith("\u9753")
                val glyphPaint = if (prefix) prefixPaint else textPaint
                glyphPaint.shader = null
                glyphPaint.color = ColorUtils.blendARGB(
                    colors.number,
                    colors.shine,
                    strength,
                )
                canvas.drawText(
                    displayNumber,
                    index,
                    index + 1,
                    glyphLeft,
                    if (prefix) prefixBaseline else baseline,
                    glyphPaint,
                )
                glyphLeft += glyphWidths[index]
            }
        } else {
            // The band center moves from one band width left of the text to one band width past
            // its end; translating by left minus shineWidth centers the 2-shineWidth gradient on
            // left, and CLAMP paints the number color outside it.
            val left = start - shineWidth + active * (numberWidth + shineWidth * 2f)
            matrix.setTranslate(left - shineWidth, 0f)
            shineShader?.setLocalMatrix(matrix)
            textPaint.shader = shineShader
            drawLabel(canvas)
            textPaint.shader = null
            if (shine == GoodNumberShine.STAR_SWEEP) {
                // Clipping to numberPath keeps the stars inside the glyph outlines; restoreToCount
                // removes the clip.
                val save = canvas.save()
                canvas.clipPath(numberPath)
                fill.color = colors.shine
                // Three four-pointed stars follow the sweep, clipped to the glyphs.
                repeat(3) { index ->
                    val x = left + (index - 1) * 15f * unit
                    val y = pill.centerY() + (if (index % 2 == 0) -3f else 4f) * unit
                    val size = (4f + sin(active * PI * 6.0 + index).toFloat() * 2f) * unit
                    sparkle.reset()
                    // Four tips at distance size and four inner corners at 0.24 size on the
                    // diagonals form a four-pointed star.
                    sparkle.moveTo(x, y - size)
                    sparkle.lineTo(x + size * 0.24f, y - size * 0.24f)
                    sparkle.lineTo(x + size, y)
                    sparkle.lineTo(x + size * 0.24f, y + size * 0.24f)
                    sparkle.lineTo(x, y + size)
                    sparkle.lineTo(x - size * 0.24f, y + size * 0.24f)
                    sparkle.lineTo(x - size, y)
                    sparkle.lineTo(x - size * 0.24f, y - size * 0.24f)
                    sparkle.close()
                    canvas.drawPath(sparkle, fill)
                }
                canvas.restoreToCount(save)
            }
        }
    }

    /**
     * Copies textPaint's current color and shader to the prefix, so callers set textPaint before
     * calling, and clears the prefix shader afterwards.
     */
    private fun drawLabel(canvas: Canvas) {
        val prefix = "\u9753"
        val hasPrefix = displayNumber.startsWith(prefix)
        if (hasPrefix) {
            prefixPaint.color = textPaint.color
            prefixPaint.shader = textPaint.shader
            canvas.drawText(prefix, textLeft, prefixBaseline, prefixPaint)
            prefixPaint.shader = null
        }
        canvas.drawText(
            displayNumber,
            if (hasPrefix) 1 else 0,
            displayNumber.length,
            textLeft + prefixWidth,
            baseline,
            textPaint,
        )
    }

    /**
     * Public so owners can stop the badge without detaching it; detach also calls it.
     */
    fun release() {
        motion.detach()
        stopShine()
        owner?.lifecycle?.removeObserver(lifecycleObserver)
        owner = null
    }

    // Animate only while shown, focused and the lifecycle (if any) is at least STARTED.
    private fun updateMotion() {
        // A missing owner makes the lifecycle check pass, so such views animate on the other
        // conditions alone.
        if (!initialized) return
        motion.update(
            animationEnabled &&
                shine != GoodNumberShine.NONE &&
                isAttachedToWindow &&
                isShown &&
                windowVisibility == VISIBLE &&
                hasWindowFocus() &&
                number.isNotBlank() &&
                owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) != false,
        )
    }

    /**
     * The right end is kept at least 1 px past the left so the gradient points stay apart when the
     * pill is still empty.
     */
    private fun rebuildShaders() {
        backgroundShader = LinearGradient(
            pill.left,
            0f,
            pill.right.coerceAtLeast(pill.left + 1f),
            0f,
            colors.backgroundStart,
            colors.backgroundEnd,
            Shader.TileMode.CLAMP,
        )
        // Widths are in units; the floor on unit keeps the band positive when the measured height
        // is zero, for example 8 units at unit 1.714 is about 13.7 px.
        shineWidth = when (shine) {
            GoodNumberShine.LIGHT_BEAM -> 8f
            GoodNumberShine.DOUBLE_SWEEP -> 28f
            GoodNumberShine.STAR_SWEEP -> 14f
            else -> 23f
        } * unit.coerceAtLeast(0.01f)
        // The local colors shadows the property, hence this.colors; each array starts and ends
        // with the number color, so the clamped edges match the base text.
        val colors = when (shine) {
            GoodNumberShine.DOUBLE_SWEEP -> intArrayOf(
                this.colors.number, this.colors.shine, this.colors.number,
                this.colors.number, this.colors.shine, this.colors.number,
            )
            GoodNumberShine.PRISM_SWEEP -> intArrayOf(
                this.colors.number, this.colors.accent, this.colors.shine,
                this.colors.accentSecondary, this.colors.number,
            )
            else -> intArrayOf(this.colors.number, this.colors.shine, this.colors.number)
        }
        // Null positions spread the stops evenly; LIGHT_BEAM adds a 10-unit vertical component,
        // tilting its band diagonally.
        shineShader = LinearGradient(
            0f,
            0f,
            shineWidth * 2f,
            if (shine == GoodNumberShine.LIGHT_BEAM) unit * 10f else 0f,
            colors,
            null,
            Shader.TileMode.CLAMP,
        )
    }

    /**
     * Resetting progress means the next start begins from the first frame.
     */
    private fun stopShine() {
        motion.update(false)
        progress = 0f
    }

    companion object {
        const val DEFAULT_HEIGHT_DP = 16f
    }
}
