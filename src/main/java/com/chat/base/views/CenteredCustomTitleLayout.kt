/*
 * Lays out a ConstraintLayout title bar, then passes its title view to the shared measureTitle and
 * centerTitle helpers. Measuring reserves room from the back and right-side buttons, and layout
 * calls centerTitle again with the final width.
 */
package com.chat.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chat.base.R
import kotlin.math.max

class CenteredCustomTitleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super runs first so children are already positioned before the title is handled.
        super.onLayout(changed, left, top, right, bottom)
        findViewById<View>(R.id.title)?.let { titleView ->
            centerTitle(titleView, width)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super runs first so measuredWidth and the buttons' sizes exist when the reserve is
        // computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Without a title view the reserve and measureTitle are skipped.
        val titleView = findViewById<View>(R.id.title) ?: return
        // Reserve the wider of the back button and all right-side buttons
        val reservedStart = max(
            occupiedWidth(findViewById(R.id.ivBack)),
            occupiedWidth(findViewById(R.id.right_btn1)) +
                occupiedWidth(findViewById(R.id.right_btn2)) +
                occupiedWidth(findViewById(R.id.right_btn3))
        )
        measureTitle(titleView, measuredWidth, reservedStart, centered = false)
    }
}
