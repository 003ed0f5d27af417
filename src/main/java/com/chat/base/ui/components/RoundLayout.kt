/*
 * Uses one GradientDrawable as its background and sets the corner radius to half the height on
 * every size change, so the ends stay round at any height; setBgColor recolours it and redraws.
 */
package com.chat.base.ui.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/** A container on a pill-shaped background of a settable colour (e.g. a selected-contact chip). */
class RoundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val shape = GradientDrawable()

    init {
        background = shape
    }

    fun setBgColor(color: Int) {
        shape.setColor(color)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shape.cornerRadius = h / 2f
    }
}
