package com.chat.base.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.chat.base.utils.AndroidUtilities

/**
 * The round unread badge of a conversation row: white text on a pill of the colour given to
 * [updateBg]. Counts above 99 show as "99+".
 */
class BadgeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = AndroidUtilities.dp(10f).toFloat()
    }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 11f
        minWidth = AndroidUtilities.dp(18f)
        minHeight = AndroidUtilities.dp(18f)
        val padding = AndroidUtilities.dp(5f)
        setPadding(padding, 0, padding, 0)
        setBackground(background)
    }

    /** The pill's colour. */
    fun updateBg(color: Int) {
        background.setColor(color)
        invalidate()
    }

    fun setBadgeCount(count: Int) {
        setBadgeCount(if (count > 99) "99+" else count.toString())
    }

    fun setBadgeCount(text: String) {
        this.text = text
    }
}
