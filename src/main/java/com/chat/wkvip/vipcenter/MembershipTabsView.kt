/*
 * Draws a two-tab header: two equal-width text tabs over a custom background whose gold curve
 * steps between the top and bottom edges at the middle, flipping sides with the selected tab.
 * Setting selectedTab clamps the value, restyles the tabs and redraws. A click only reports its
 * index through onTabSelected, so the owner must set selectedTab for the view to change. Each draw
 * rebuilds the reused curve and fill paths, and new gradient shaders, from the current size and
 * selection.
 */
package com.chat.wkvip.vipcenter

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chat.wkvip.R

class MembershipTabsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    var selectedTab: Int = 0
        set(value) {
            // Clamped because there are exactly two tabs; for example 5 becomes 1 and -1 becomes
            // 0.
            field = value.coerceIn(0, 1)
            updateTabStyles()
            invalidate()
        }

    var onTabSelected: ((Int) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val curve = Path()
    private val fill = Path()

    init {
        orientation = HORIZONTAL
        // LinearLayout skips onDraw by default, and the background here is drawn in onDraw.
        setWillNotDraw(false)
        listOf(R.string.vip_benefits_tab, R.string.u_chat_benefits_tab)
            .forEachIndexed { index, textRes ->
                val tab = object : AppCompatTextView(context) {
                    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
                        super.onInitializeAccessibilityNodeInfo(info)
                        // Accessibility services receive the action bar tab class name for each
                        // tab text view.
                        info.className = "android.app.ActionBar\$Tab"
                    }
                }
                tab.setText(textRes)
                tab.textSize = 20f
                tab.gravity = Gravity.CENTER
                tab.isFocusable = true
                tab.setOnClickListener { onTabSelected?.invoke(index) }
                // Width 0 with weight 1 splits the width equally between the two tabs.
                addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            }
        updateTabStyles()
    }

    fun resolveColor(colorRes: Int) = ContextCompat.getColor(context, colorRes)

    /**
     * The selected tab is bold and uses the selected color. The color of the other tab depends on
     * the selection: warm inactive when tab 0 is selected, plain inactive otherwise.
     */
    fun updateTabStyles() {
        for (index in 0 until childCount) {
            (getChildAt(index) as AppCompatTextView).apply {
                isSelected = selectedTab == index
                setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(
                    resolveColor(
                        when {
                            isSelected -> R.color.membership_tab_selected
                            selectedTab == 0 -> R.color.membership_tab_warm_inactive
                            else -> R.color.membership_tab_inactive
                        },
                    ),
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        val center = width / 2f
        val notchHalf = 22f * density
        // Example: at density 2, notchHalf is 44px and controlOffset 4.4px, so the step spans
        // center-44 to center+44. The first control point sits just right of center and the second
        // just left of it, which makes the S-shaped step steep.
        val controlOffset = notchHalf * 0.1f
        val flatY = height - density
        // With tab 0 selected the left run is at the top (y = density) and the right run is at
        // flatY. The fill below the curve is then tall under the left tab and thin under the
        // right. Tab 1 mirrors this.
        val notchY = if (selectedTab == 0) density else flatY
        // The curve ends on the opposite edge from where it starts.
        val endY = if (selectedTab == 0) flatY else density
        curve.reset()
        curve.moveTo(0f, notchY)
        curve.lineTo(center - notchHalf, notchY)
        curve.cubicTo(
            center + controlOffset,
            notchY,
            center - controlOffset,
            endY,
            center + notchHalf,
            endY,
        )
        curve.lineTo(width, endY)
        // The fill copies the curve and closes along the bottom edge, so it covers the area under
        // the curve, while the stroke later draws only the curve line.
        fill.set(curve)
        fill.lineTo(width, height)
        fill.lineTo(0f, height)
        fill.close()
        paint.style = Paint.Style.FILL
        // A vertical gradient runs from the tab fill color at the top to the background color
        // matching the selected tab at the bottom.
        paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            height,
            resolveColor(R.color.membership_tab_fill),
            resolveColor(if (selectedTab == 0) R.color.membership_warm_background else R.color.membership_background),
            Shader.TileMode.CLAMP,
        )
        canvas.drawPath(fill, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = density
        // A horizontal gold gradient, light at both ends and darkest at the center, follows the
        // curve.
        paint.shader = LinearGradient(
            0f,
            0f,
            width,
            0f,
            intArrayOf(
                resolveColor(R.color.membership_gold_light),
                resolveColor(R.color.membership_gold),
                resolveColor(R.color.membership_gold_light),
            ),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP,
        )
        canvas.drawPath(curve, paint)
        // Clears the shader so the Paint holds none until the next draw sets it again.
        paint.shader = null
    }
}
