/*
 * Draws corner badges over an avatar: a strip at the bottom right for the advanced-group flag or
 * the membership tier, and a vertically mirrored strip at the top right for the temporary flag.
 * Each badge is a Label whose shape, fill, text size and text position are computed in
 * prepareLabel. updateGeometry runs prepareLabel for every label whenever the size or the corner
 * radius changes. onDraw then only clips to the rounded avatar and paints the prepared labels, so
 * the flag setters just invalidate and need no geometry work.
 */
package com.chat.base.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.chat.basekt.R
import kotlin.math.sqrt

class AvatarDecorationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    /**
     * Wins over membership in onDraw. Setting the current value again is a no-op, like the other
     * setters.
     */
    var advancedGroup = false
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /**
     * Clamped to half the smaller side in updateGeometry. Changing it rebuilds the clip path and
     * every label shape.
     */
    var avatarCornerRadiusPx = 0f
        set(value) {
            if (field == value) return
            field = value
            updateGeometry()
            invalidate()
        }

    /**
     * While set, the temporary label text is also exposed to accessibility. When cleared, the view
     * returns to the not-important default set in init.
     */
    var temporary = false
        set(value) {
            if (field == value) return
            field = value
            contentDescription = if (value) temporaryLabel.text else null
            importantForAccessibility = if (value) {
                IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            invalidate()
        }

    var membership: AvatarMembership? = null
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /**
     * Drawn along the top edge, with a height taken from the view rather than from the shared
     * bottom strip height.
     */
    private val temporaryLabel = Label(
        context.getString(R.string.avatar_temporary_label),
        Typeface.DEFAULT_BOLD,
    )
    private val membershipTypeface = ResourcesCompat.getFont(
        context,
        R.font.oxanium_extra_bold,
    ) ?: Typeface.DEFAULT_BOLD
    private val vipLabel = Label(
        "VIP",
        ResourcesCompat.getFont(context, R.font.ut_membership_vip)
            ?: Typeface.DEFAULT_BOLD,
    )
    private val utalkLabel = Label("U", membershipTypeface).apply {
        foreground.textSkewX = -0.18f
    }
    private val unverifiedLabel = Label(
        context.getString(R.string.avatar_unverified_label),
        Typeface.DEFAULT_BOLD,
    ).apply {
        foreground.color = context.getColor(R.color.avatar_unverified_text)
    }
    private val advancedGroupLabel = Label(
        context.getString(R.string.avatar_advanced_group_label),
        Typeface.DEFAULT_BOLD,
    ).apply {
        foreground.color = 0xff704a20.toInt()
    }
    private val avatarClipPath = Path()

    init {
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Holds one badge's precomputed shape, paints and text position. draw fills the shape first
     * and then the text, so the text sits on top.
     */
    class Label(val text: String, typeface: Typeface) {
        val path = Path()
        val background = Paint(Paint.ANTI_ALIAS_FLAG)
        val foreground = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            this.typeface = typeface
        }
        val textBounds = Rect()
        var textX = 0f
        var baseline = 0f

        fun draw(canvas: Canvas) {
            canvas.drawPath(path, background)
            canvas.drawText(text, textX, baseline, foreground)
        }
    }

    /**
     * Builds the badge shape against the right edge of the view and fits the text inside it. With
     * fromBottom false the strip sits at the bottom of the view with its flat edge on top. With
     * fromBottom true it sits at the top, and y() mirrors every point vertically. A startColor
     * equal to endColor gives a flat fill instead of a gradient.
     */
    private fun prepareLabel(
        label: Label,
        minimumWidth: Float,
        height: Float,
        textSize: Float,
        avatarCornerRadius: Float,
        fromBottom: Boolean,
        startColor: Int,
        endColor: Int,
        maximumWidth: Float = width.toFloat(),
    ) {
        val labelTop = if (fromBottom) 0f else this.height - height
        fun y(fromStart: Float): Float = if (fromBottom) labelTop + height - fromStart else labelTop + fromStart
        label.foreground.textSize = textSize
        label.foreground.getTextBounds(label.text, 0, label.text.length, label.textBounds)

        // avatarIntersection is how far the rounded avatar corner cuts into the strip, measured
        // from the right edge at the outer edge of the text band. For example, with height 33,
        // text 19 tall and radius 20: verticalInset is 7, inset is 13, chordHalf is
        // sqrt(400-169)≈15.2, so about 4.8 px are reserved.
        val verticalInset = ((height - label.textBounds.height()) / 2f).coerceAtLeast(0f)
        val inset = (avatarCornerRadius - verticalInset).coerceAtLeast(0f)
        val avatarIntersection = if (avatarCornerRadius > verticalInset) {
            val chordHalf = sqrt((avatarCornerRadius * avatarCornerRadius - inset * inset).coerceAtLeast(0f))
            avatarCornerRadius - chordHalf
        } else {
            0f
        }
        // Wide enough for the text, padding of 0.4 of the height and the corner cut, but never
        // below minimumWidth or above maximumWidth.
        val width = maxOf(
            minimumWidth,
            label.textBounds.width() + height * 0.4f + avatarIntersection,
        ).coerceAtMost(maximumWidth)
        val left = this.width - width
        val sharpCornerRadius = height * 0.12f
        val flatTopWidth = height * 0.6f
        val slantedCornerX = height * 0.085f

        // The outline runs up a slanted left edge, curves into the flat edge, crosses to the right
        // edge and comes back down. Its right end gets its rounded corner from the clip path.
        label.path.reset()
        label.path.moveTo(left, y(height))
        label.path.lineTo(left + slantedCornerX, y(height * 0.39f))
        label.path.cubicTo(
            left + sharpCornerRadius,
            y(sharpCornerRadius),
            left + height * 0.28f,
            y(0f),
            left + flatTopWidth,
            y(0f),
        )
        label.path.lineTo(this.width.toFloat(), y(0f))
        label.path.lineTo(this.width.toFloat(), y(height))
        label.path.close()
        label.background.color = startColor
        label.background.shader = if (startColor == endColor) {
            null
        } else {
            LinearGradient(
                left,
                labelTop,
                this.width.toFloat(),
                labelTop + height,
                startColor,
                endColor,
                Shader.TileMode.CLAMP,
            )
        }

        // The text area starts past the slanted edge and stops before the corner cut. Text wider
        // than this area is shrunk by the ratio and remeasured, so it can end up smaller than the
        // requested textSize.
        val contentLeft = left + height * 0.32f
        val contentRight = this.width - avatarIntersection - height * 0.08f
        val textLimit = (contentRight - contentLeft).coerceAtLeast(1f)
        if (label.textBounds.width() > textLimit) {
            label.foreground.textSize *= textLimit / label.textBounds.width()
            label.foreground.getTextBounds(label.text, 0, label.text.length, label.textBounds)
        }
        // Centers the measured glyph bounds, not the advance width, in the text area and in the
        // strip height.
        label.textX = (contentLeft + contentRight) / 2f - label.textBounds.exactCenterX()
        label.baseline = labelTop + height / 2f - label.textBounds.exactCenterY()
    }

    private fun updateGeometry() {
        // Nothing is laid out before the view has a size. The setters may call this earlier, and
        // onSizeChanged repeats it once a size exists.
        val reference = minOf(width, height).toFloat()
        if (reference <= 0f) return
        val avatarCornerRadius = avatarCornerRadiusPx.coerceIn(0f, reference / 2f)
        avatarClipPath.reset()
        avatarClipPath.addRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            avatarCornerRadius,
            avatarCornerRadius,
            Path.Direction.CW,
        )

        // All bottom strips scale from a 144 px reference with a 33 px strip. At reference 144,
        // the VIP strip is 33 tall, at least 92 wide, with text size 25.74.
        val height = reference * 33f / 144f
        prepareLabel(
            vipLabel, 92f * height / 33f, height, height * 0.78f,
            avatarCornerRadius, false, 0xff781b86.toInt(), 0xfff3315c.toInt(),
        )
        prepareLabel(
            utalkLabel, 57f * height / 33f, height, height * 0.83f,
            avatarCornerRadius, false, 0xff008be5.toInt(), 0xff00d8be.toInt(),
        )
        // Same start and end color, so this strip gets a plain fill. This strip and the
        // advanced-group strip are capped at a share of the reference instead of the full width.
        val unverifiedBackground = context.getColor(R.color.avatar_unverified_background)
        prepareLabel(
            unverifiedLabel, 92f * height / 33f, height, height * 0.78f,
            avatarCornerRadius, false, unverifiedBackground, unverifiedBackground,
            reference * 0.78f,
        )
        prepareLabel(
            advancedGroupLabel, 2.5f * height, height, height * 0.78f,
            avatarCornerRadius, false, 0xffffe8b5.toInt(), 0xffd9af6a.toInt(),
            reference * 0.72f,
        )
        // The text size is set here first so that measureText can give the minimum width.
        // prepareLabel then sets the same size again.
        temporaryLabel.foreground.textSize = reference * 0.16f
        val temporaryWidth = reference * 0.18f + temporaryLabel.foreground.measureText(temporaryLabel.text)
        prepareLabel(
            temporaryLabel, temporaryWidth, reference * 0.22f, reference * 0.16f,
            avatarCornerRadius, true, 0xff3f74fc.toInt(), 0xff3f74fc.toInt(),
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGeometry()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn when a membership is set and advancedGroup is true. Otherwise the clip
        // keeps the label corners inside the rounded avatar.
        if (membership == null || !advancedGroup) {
            if (width <= 0 || height <= 0) return
            val save = canvas.save()
            canvas.clipPath(avatarClipPath)
            if (temporary) {
                temporaryLabel.draw(canvas)
            }
            // The advanced-group strip takes the place of the membership strip. The temporary
            // strip is drawn independently on the top edge.
            if (advancedGroup) {
                advancedGroupLabel.draw(canvas)
            } else when (membership) {
                AvatarMembership.VIP -> vipLabel.draw(canvas)
                AvatarMembership.UTALK -> utalkLabel.draw(canvas)
                AvatarMembership.NORMAL -> unverifiedLabel.draw(canvas)
                null -> Unit
            }
            canvas.restoreToCount(save)
        }
    }
}
