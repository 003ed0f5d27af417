/*
 * Keeps a size unit and glow colour set by resize, plus reusable paints and a path; effect and
 * progress come in with each call. Each call maps the cycle progress to a local 0..1 time over the
 * effect's active fraction and draws nothing past it. drawLight paints a slanted gradient stripe
 * across the bounds; drawHighlights paints a star that swells and fades, or six dots that circle
 * once.
 */
package com.chat.base.ui.components

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws an identity badge icon's effect for a cycle progress (0..1): sweeping light composited
 * onto the icon ([drawLight], inside the icon's layer) and sparkles or a comet drawn above it
 * ([drawHighlights]). Each effect plays during the first part of the cycle and rests after.
 */
internal class IdentityIconMotion {

    private var unit = 1f
    private var glow = 0xFFFFFFFF.toInt()
    private val lightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private val sparkPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val sparkPath = Path()

    /** Fraction of the cycle the effect plays in. */
    private fun activeFraction(effect: IdentityIconEffect): Float = when (effect) {
        // A fraction of 0 makes isActive false for every progress of 0 or more, so NONE draws
        // nothing.
        IdentityIconEffect.NONE -> 0f
        IdentityIconEffect.COMET_TRAIL -> 0.6f
        IdentityIconEffect.AURORA_GLINT, IdentityIconEffect.CRYSTAL_REFRACTION -> 0.55f
        else -> 0.45f
    }

    fun isActive(effect: IdentityIconEffect, progress: Float): Boolean =
        progress < activeFraction(effect)

    /** Effects that light the icon itself (the rest only draw above it). */
    fun hasLight(effect: IdentityIconEffect, progress: Float): Boolean = isActive(effect, progress) && when (effect) {
        IdentityIconEffect.GLINT_SWEEP,
        IdentityIconEffect.METAL_SWEEP,
        IdentityIconEffect.PRISM_GLINT,
        IdentityIconEffect.AURORA_GLINT,
        IdentityIconEffect.CRYSTAL_REFRACTION -> true
        else -> false
    }

    fun resize(unit: Float, colors: IdentityBadgeColors) {
        // A non-positive unit falls back to 1, so star and comet sizes scale from a positive unit.
        this.unit = if (unit > 0f) unit else 1f
        glow = colors.glow
    }

    /**
     * For COMET_TRAIL at progress 0.3 this gives 0.3 / 0.6 = 0.5, halfway round; progress past the
     * fraction clamps to 1.
     */
    private fun local(effect: IdentityIconEffect, progress: Float): Float =
        (progress / activeFraction(effect)).coerceIn(0f, 1f)

    fun drawLight(canvas: Canvas, bounds: RectF, effect: IdentityIconEffect, progress: Float) {
        if (!hasLight(effect, progress) || bounds.isEmpty) return
        val t = local(effect, progress)
        val band = bounds.width() * 0.5f
        // The stripe, half the bounds wide, starts one band left of the bounds and ends one band
        // right of them, so it enters and leaves fully off the icon.
        val x = bounds.left - band + (bounds.width() + band * 2f) * t
        val colors = when (effect) {
            IdentityIconEffect.PRISM_GLINT, IdentityIconEffect.CRYSTAL_REFRACTION ->
                intArrayOf(0, 0x999AECFF.toInt(), 0xCCFFFFFF.toInt(), 0x99FFC5EF.toInt(), 0)
            IdentityIconEffect.AURORA_GLINT ->
                intArrayOf(0, 0x8870FFD0.toInt(), 0xAA9CC8FF.toInt(), 0x88D6B7FF.toInt(), 0)
            IdentityIconEffect.METAL_SWEEP ->
                intArrayOf(0, 0x66FFFFFF, 0xDDFFFFFF.toInt(), 0x66FFFFFF, 0)
            else -> intArrayOf(0, 0xAAFFFFFF.toInt(), 0)
        }
        // The ends differ in both x and y, so the stripe is slanted; the transparent end stops
        // fade its edges and null positions space the colours evenly. The shader is cleared
        // afterwards so the paint carries no gradient into the next call.
        lightPaint.shader = LinearGradient(
            x - band / 2f, bounds.top, x + band / 2f, bounds.bottom,
            colors, null, Shader.TileMode.CLAMP,
        )
        canvas.drawRect(bounds, lightPaint)
        lightPaint.shader = null
    }

    fun drawHighlights(canvas: Canvas, bounds: RectF, effect: IdentityIconEffect, progress: Float) {
        if (!isActive(effect, progress) || bounds.isEmpty) return
        val t = local(effect, progress)
        when (effect) {
            IdentityIconEffect.CROSS_GLINT, IdentityIconEffect.PRISM_GLINT -> {
                // A four-pointed star that grows and fades at the icon's upper right.
                val size = unit * 4f * sin(t * PI).toFloat()
                // sin(t·π) is 0 at both ends and 1 at t = 0.5, so the star peaks at 4 units there;
                // drawStar skips the zero sizes.
                drawStar(canvas, bounds.right - bounds.width() * 0.25f, bounds.top + bounds.height() * 0.25f, size, t)
            }
            IdentityIconEffect.COMET_TRAIL -> {
                // A bright head circling the icon with a fading tail.
                val cx = bounds.centerX()
                val cy = bounds.centerY()
                val r = bounds.width() / 2f
                for (i in 0 until 6) {
                    // At t = 0 the head's angle is -π/2, the top of the circle; with y pointing
                    // down, larger angles move clockwise, one turn per active period, and each
                    // later dot lags 0.03 of a turn.
                    val angle = (t - i * 0.03f) * 2.0 * PI - PI / 2
                    val alpha = ((1f - i / 6f) * 255 * sin(t * PI).toFloat()).toInt().coerceIn(0, 255)
                    // Keeps glow's RGB and replaces its alpha; the head (i = 0) has full strength
                    // and dot 5 one sixth, all scaled by the same sin fade, while radii shrink
                    // from 1.6 to 0.6 units.
                    sparkPaint.color = (alpha shl 24) or (glow and 0xFFFFFF)
                    canvas.drawCircle(
                        cx + r * cos(angle).toFloat(),
                        cy + r * sin(angle).toFloat(),
                        unit * (1.6f - i * 0.2f),
                        sparkPaint,
                    )
                }
            }
            else -> Unit
        }
    }

    private fun drawStar(canvas: Canvas, cx: Float, cy: Float, size: Float, t: Float) {
        if (size <= 0f) return
        val thin = size * 0.22f
        sparkPath.reset()
        // Tips lie size away along the axes and the waist points 22% of size along the diagonals,
        // giving a slim four-pointed star.
        sparkPath.moveTo(cx, cy - size)
        sparkPath.lineTo(cx + thin, cy - thin)
        sparkPath.lineTo(cx + size, cy)
        sparkPath.lineTo(cx + thin, cy + thin)
        sparkPath.lineTo(cx, cy + size)
        sparkPath.lineTo(cx - thin, cy + thin)
        sparkPath.lineTo(cx - size, cy)
        sparkPath.lineTo(cx - thin, cy - thin)
        sparkPath.close()
        val alpha = (255 * sin(t * PI).toFloat()).toInt().coerceIn(0, 255)
        sparkPaint.color = (alpha shl 24) or 0xFFFFFF
        canvas.drawPath(sparkPath, sparkPaint)
    }
}
