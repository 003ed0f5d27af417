/*
 * A custom view group that draws an identity badge: an image on the left and, when the label is
 * non-blank, a rounded gradient pill behind the label text, with optional animated text sweeps and
 * icon effects. Measurement computes all geometry and shaders from badgeHeightDp, then onDraw
 * paints the pill and text, and dispatchDraw draws the child image plus icon effects. A shared
 * progress value, fed by BadgeMotion through its draw callback, drives both the text sweep and the
 * icon motion. Every setter, lifecycle callback and visibility change funnels into updateMotion,
 * which decides whether the animation should run.
 */
package com.chat.base.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.glide.GlideApp.GlideApp
import kotlin.math.ceil

class IdentityBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
    private val iconMotion = IdentityIconMotion()
    private val pill = RectF()
    private val borderRect = RectF()
    private val iconBounds = RectF()
    private val matrix = Matrix()

    /**
     * Changing the effect sets iconPhaseOrigin to the current progress, so the new icon effect
     * starts at its own phase zero instead of midway through the cycle.
     */
    var iconEffect = IdentityIconEffect.COMET_TRAIL
        set(value) {
            if (field == value) return
            field = value
            iconPhaseOrigin = progress
            updateMotion()
            invalidate()
        }
    /**
     * The label drives both measured width and the ellipsized text, so a change needs
     * requestLayout; contentDescription mirrors it because the image itself is hidden from
     * accessibility.
     */
    var label = ""
        set(value) {
            if (field == value) return
            field = value
            contentDescription = value
            requestLayout()
            invalidate()
            updateMotion()
        }
    var badgeHeightDp = DEFAULT_HEIGHT_DP
        set(value) {
            require(value.isFinite() && value > 0f)
            if (field == value) return
            field = value
            requestLayout()
        }
    var iconAspectRatio = 1f
        set(value) {
            require(value.isFinite() && value > 0f)
            if (field == value) return
            field = value
            requestLayout()
        }
    var textEffect = IdentityTextEffect.PRISM_SWEEP
        set(value) {
            if (field == value) return
            field = value
            rebuildShaders()
            updateMotion()
            invalidate()
        }
    var colors = IdentityBadgePalettes.PURPLE_GOLD
        set(value) {
            if (field == value) return
            field = value
            rebuildShaders()
            invalidate()
        }
    var animationEnabled = true
        set(value) {
            if (field == value) return
            field = value
            updateMotion()
        }

    /**
     * Static icons load synchronously; local files go through Glide, and hasFileRequest records
     * that a request must be cleared before rebinding or releasing.
     */
    var icon: IdentityBadgeIcon? = null
        set(value) {
            if (field == value) return
            field = value
            bindIcon()
        }
    private var owner: LifecycleOwner? = null
    private var progress = 0f
    private var iconPhaseOrigin = 0f
    private var unit = 1f
    private var displayedLabel = ""
    private var textLeft = 0f
    private var baseline = 0f
    private var textWidth = 0f
    private var textSweepWidth = 1f
    private var hasFileRequest = false
    /**
     * Set last in init, so setters and overridden callbacks that run before construction finishes
     * do nothing.
     */
    private var initialized = false

    private var backgroundShader: LinearGradient? = null
    private var borderShader: LinearGradient? = null
    private var textShader: LinearGradient? = null

    private val lifecycleObserver = LifecycleEventObserver { _, _ -> updateMotion() }
    /**
     * The active test mirrors the drawing code: text is active during the first 68% of each phase,
     * and the icon uses the same origin-shifted phase as dispatchDraw.
     */
    private val motion = BadgeMotion(
        view = this,
        phaseDurationMillis = 2_800L,
        isActive = { phase ->
            textEffect != IdentityTextEffect.NONE && phase < 0.68f ||
                icon != null && iconMotion.isActive(iconEffect, (phase - iconPhaseOrigin + 1f) % 1f)
        },
        onReset = { iconPhaseOrigin = 0f },
        draw = { next, redraw ->
            progress = next
            if (redraw) invalidate()
        },
    )

    init {
        setWillNotDraw(false)
        addView(iconView)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        initialized = true
    }

    private fun bindIcon() {
        // Guards against calls before iconView has been added in init.
        if (!initialized) return
        clearFileRequest()
        when (val current = icon) {
            null -> iconView.setImageDrawable(null)
            is IdentityBadgeIcon.Static -> iconView.setImageResource(current.resource)
            is IdentityBadgeIcon.LocalFile -> {
                hasFileRequest = true
                GlideApp.with(context).load(current.file).into(iconView)
            }
        }
        updateMotion()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, 24 dp at density 2 gives 48 px; with no padding and an unspecified spec,
        // unit is 48/52, about 0.92, text size about 16.6 px and the icon 48 px tall.
        val contentHeight = ceil(badgeHeightDp * resources.displayMetrics.density).toInt()
        val height = resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        // All geometry is laid out on a 52-unit grid scaled to the content height.
        val contentUnit = (height - paddingTop - paddingBottom).coerceAtLeast(0) / 52f
        unit = contentUnit
        textPaint.textSize = 18f * contentUnit
        val iconHeight = 52f * contentUnit
        val iconWidth = iconHeight * iconAspectRatio
        // A blank label measures to the icon width alone; otherwise it adds a 2-unit gap before
        // the text and a 12-unit margin after it.
        val originalLabelWidth = if (label.isBlank()) iconWidth else 2f * contentUnit + iconWidth +
            textPaint.measureText(label) + 12f * contentUnit
        val width = resolveSize(ceil(originalLabelWidth).toInt() + paddingLeft + paddingRight, widthMeasureSpec)
        setMeasuredDimension(width, height)

        // The parent may impose a narrower width than requested, so the icon is clamped to the
        // content width, while textLeft below still uses the unclamped icon width.
        val renderedIconWidth = iconWidth.toInt().coerceAtMost((width - paddingLeft - paddingRight).coerceAtLeast(0))
        iconView.measure(
            MeasureSpec.makeMeasureSpec(renderedIconWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(iconHeight.toInt(), MeasureSpec.EXACTLY),
        )
        iconBounds.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            paddingLeft + renderedIconWidth.toFloat(),
            paddingTop + iconHeight,
        )
        textLeft = paddingLeft + iconWidth + 2f * contentUnit

        // The pill starts under the icon and spans the remaining width.
        pill.set(
            paddingLeft + 22f * contentUnit,
            paddingTop + 12f * contentUnit,
            width - paddingRight.toFloat(),
            paddingTop + 41f * contentUnit,
        )
        borderRect.set(pill)
        borderRect.inset(0.75f * contentUnit, 0.75f * contentUnit)

        // The 12-unit right margin matches the one added in measurement, so an unconstrained label
        // fits without truncation and only a narrower parent triggers the ellipsis.
        val availableTextWidth = (pill.right - textLeft - 12f * contentUnit).coerceAtLeast(0f)
        displayedLabel = TextUtils.ellipsize(label, textPaint, availableTextWidth, TextUtils.TruncateAt.END).toString()
        textWidth = textPaint.measureText(displayedLabel)
        val metrics = textPaint.fontMetrics
        // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the pill.
        baseline = pill.centerY() - (metrics.ascent + metrics.descent) / 2f
        rebuildShaders()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        iconView.layout(iconBounds.left.toInt(), iconBounds.top.toInt(), iconBounds.right.toInt(), iconBounds.bottom.toInt())
        updateMotion()
    }

    override fun onDraw(canvas: Canvas) {
        // With a blank label or degenerate geometry, no pill or text is drawn; the icon still
        // draws in dispatchDraw.
        if (label.isBlank() || unit <= 0f || pill.width() <= 0f) return
        fill.style = Paint.Style.FILL
        fill.shader = backgroundShader
        fill.alpha = 255
        canvas.drawRoundRect(pill, 14.5f * unit, 14.5f * unit, fill)

        fill.style = Paint.Style.STROKE
        fill.strokeWidth = 1.5f * unit
        fill.shader = borderShader
        canvas.drawRoundRect(borderRect, 14f * unit, 14f * unit, fill)

        fill.style = Paint.Style.FILL
        fill.shader = null
        textPaint.shader = null
        textPaint.color = colors.text
        // The label is first drawn solid with a one-unit drop shadow; sweeps are drawn over it as
        // extra passes using the gradient shader.
        textPaint.setShadowLayer(unit, 0f, unit, colors.textShadow)
        canvas.drawText(displayedLabel, textLeft, baseline, textPaint)
        textPaint.clearShadowLayer()

        // The text sweep occupies the first 68% of each motion cycle.
        if (motion.running && progress < 0.68f && textEffect != IdentityTextEffect.NONE) {
            val sweepProgress = progress / 0.68f
            drawTextSweep(canvas, sweepProgress)
            if (textEffect == IdentityTextEffect.DOUBLE_SWEEP) {
                // The second sweep trails by 0.23 of the sweep; drawTextSweep skips it while that
                // value is still negative.
                drawTextSweep(canvas, sweepProgress - 0.23f)
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (label.isBlank() && icon == null) return
        if (!motion.running || iconEffect == IdentityIconEffect.NONE || icon == null || unit <= 0f) {
            super.dispatchDraw(canvas)
            return
        }
        // Adding 1 before the modulo keeps the phase non-negative, for example progress 0.1 with
        // origin 0.7 gives 0.4.
        val currentProgress = (progress - iconPhaseOrigin + 1f) % 1f
        if (!iconMotion.isActive(iconEffect, currentProgress)) {
            super.dispatchDraw(canvas)
            return
        }
        if (iconMotion.hasLight(iconEffect, currentProgress)) {
            // The offscreen layer bounded by iconBounds lets the light be composited with the icon
            // pixels before the result reaches the canvas.
            val checkpoint = canvas.saveLayer(iconBounds, null)
            super.dispatchDraw(canvas)
            iconMotion.drawLight(canvas, iconBounds, iconEffect, currentProgress)
            canvas.restoreToCount(checkpoint)
        } else {
            super.dispatchDraw(canvas)
        }
        // Highlights are drawn after the layer is restored, so they are not confined to that
        // layer.
        iconMotion.drawHighlights(canvas, iconBounds, iconEffect, currentProgress)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        motion.attach()
        // A null owner is treated as started in updateMotion, so the animation then depends only
        // on the view's own visibility and focus.
        owner = findViewTreeLifecycleOwner()
        owner?.lifecycle?.addObserver(lifecycleObserver)
        // Rebinding here reloads the image after a detach, since release clears the drawable and
        // any file request.
        bindIcon()
        updateMotion()
    }

    override fun onDetachedFromWindow() {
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

    /**
     * Public so callers can stop animation and drop the image early; the view rebinds on its next
     * attach.
     */
    fun release() {
        motion.detach()
        progress = 0f
        iconPhaseOrigin = 0f
        clearFileRequest()
        iconView.setImageDrawable(null)
        owner?.lifecycle?.removeObserver(lifecycleObserver)
        owner = null
    }

    private fun clearFileRequest() {
        if (!hasFileRequest) return
        // The application context is used for clearing, so it does not depend on the view's
        // context still being active.
        GlideApp.with(context.applicationContext).clear(iconView)
        hasFileRequest = false
    }

    private fun drawTextSweep(canvas: Canvas, value: Float) {
        if (value < 0f) return
        // At value 0 the 2w-wide gradient ends exactly at textLeft, and at value 1 it starts 2w
        // past the text end; the transparent end colours with CLAMP keep the text outside the band
        // unchanged.
        val start = textLeft - textSweepWidth * 2f + (textWidth + textSweepWidth * 4f) * value
        matrix.setTranslate(start, 0f)
        textShader?.setLocalMatrix(matrix)
        textPaint.shader = textShader
        canvas.drawText(displayedLabel, textLeft, baseline, textPaint)
        textPaint.shader = null
    }

    private fun rebuildShaders() {
        // The icon motion is resized before the guard, so it receives the current unit even when
        // the pill has no width yet.
        iconMotion.resize(unit, colors)
        if (unit <= 0f || pill.width() <= 0f) return
        backgroundShader = gradient(colors.background)
        borderShader = gradient(colors.border)
        textSweepWidth = unit * 14f
        val sweepColors = when (textEffect) {
            IdentityTextEffect.PRISM_SWEEP -> intArrayOf(0, 0xcc9aecff.toInt(), Color.WHITE, 0xffffc5ef.toInt(), 0)
            else -> intArrayOf(0, 0x99ffffff.toInt(), Color.WHITE, 0x99ffffff.toInt(), 0)
        }
        // Built at the origin and spanning twice the sweep width; drawTextSweep positions it with
        // a translation matrix each frame.
        textShader = LinearGradient(0f, 0f, textSweepWidth * 2f, 0f, sweepColors, null, Shader.TileMode.CLAMP)
    }

    /**
     * Gradient coordinates are fractions of the pill, for example startX 0 and endX 1 span its
     * full width regardless of size.
     */
    private fun gradient(value: IdentityBadgeGradient): LinearGradient = LinearGradient(
        pill.left + pill.width() * value.startX,
        pill.top + pill.height() * value.startY,
        pill.left + pill.width() * value.endX,
        pill.top + pill.height() * value.endY,
        value.colors.toIntArray(),
        value.stops.toFloatArray(),
        Shader.TileMode.CLAMP,
    )

    private fun updateMotion() {
        if (!initialized) return
        // Running requires enabled animation, attachment, visibility, window focus, a started
        // lifecycle, something to show and at least one effect that applies to what is shown.
        val shouldRun = animationEnabled && isAttachedToWindow && isShown && windowVisibility == android.view.View.VISIBLE &&
            hasWindowFocus() && (label.isNotBlank() || icon != null) &&
            (owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: true) &&
            ((icon != null && iconEffect != IdentityIconEffect.NONE) || (label.isNotBlank() && textEffect != IdentityTextEffect.NONE))
        motion.update(shouldRun)
    }

    companion object {
        const val DEFAULT_HEIGHT_DP = 24f
    }
}
