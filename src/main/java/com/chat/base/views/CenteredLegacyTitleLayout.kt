/*
 * A RelativeLayout title bar that centres its title content only while no subtitle is visible.
 * Each measure pass picks the title TextView's gravity from the subtitle state. Without a subtitle
 * it reserves width from the side controls and calls measureTitle, and layout then calls
 * centerTitle. With a visible subtitle both steps are skipped and the title stays start-aligned.
 */
package com.chat.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chat.base.R
import kotlin.math.max

class CenteredLegacyTitleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val hasSubtitle: Boolean
        get() = findViewById<View>(R.id.subtitleTv)?.visibility == View.VISIBLE

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!hasSubtitle) {
            findViewById<View>(R.id.pageTitleContent)?.let { titleContent ->
                centerTitle(titleContent, width)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val titleView = findViewById<TextView>(R.id.titleCenterTv) ?: return
        val titleContent = findViewById<View>(R.id.pageTitleContent) ?: return
        val gravity = if (hasSubtitle) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER
        // Gravity is written only when it changes, so repeated measure passes don't set it again.
        if (titleView.gravity != gravity) titleView.gravity = gravity
        if (hasSubtitle) return

        // Unlike CenteredCustomTitleLayout, the end view and right button are compared, not added,
        // so the reserve is the widest single control.
        val reservedStart = max(
            occupiedWidth(findViewById(R.id.backIv)),
            max(
                occupiedWidth(findViewById(R.id.titleEndView)),
                occupiedWidth(findViewById(R.id.titleRightBtn))
            )
        )
        measureTitle(titleContent, measuredWidth, reservedStart, centered = true)
    }
}
