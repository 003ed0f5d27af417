/*
 * Draws a white rounded card with a soft shadow behind the frame's children. Padding equal to the
 * shadow radius keeps the children on the card and leaves room for the shadow around it.
 */
package com.chat.base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

/**
 * A frame that draws a soft shadow round its rounded white card (the emoji panel's tab bar).
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val radius = dp(8f)
    private val shadowRadius = dp(4f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        setShadowLayer(shadowRadius, 0f, dp(1f), 0x33000000)
    }
    private val rect = RectF()

    init {
        // A FrameLayout skips onDraw by default, and the card would not be drawn.
        setWillNotDraw(false)
        // Shadow layers on shapes need software rendering on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val pad = shadowRadius.toInt()
        setPadding(pad, pad, pad, pad)
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    override fun onDraw(canvas: Canvas) {
        // The card is inset by the shadow radius; at 8 px, a 200×100 view gets a card from (8, 8)
        // to (192, 92).
        rect.set(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        canvas.drawRoundRect(rect, radius, radius, paint)
        super.onDraw(canvas)
    }
}
