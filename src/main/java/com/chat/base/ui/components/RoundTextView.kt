/*
 * Backs the label with a GradientDrawable whose fill colour comes from setBackGroundColor.
 */
package com.chat.base.ui.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text label on a rounded (pill) background of a settable colour, e.g. a member's role. */
class RoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val shape = GradientDrawable().apply {
        // This 4 dp radius holds only until the first size change, when onSizeChanged sets the
        // radius to half the height; a 24 px tall label gets 12 px corners.
        cornerRadius = 4 * resources.displayMetrics.density
    }

    init {
        background = shape
    }

    fun setBackGroundColor(color: Int) {
        shape.setColor(color)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shape.cornerRadius = h / 2f
    }
}
