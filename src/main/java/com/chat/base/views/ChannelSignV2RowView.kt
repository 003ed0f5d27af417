/*
 * Shows a channel's signs as a row of badge views and lays them out in one of two modes. submit
 * turns signs and cached assets into row items, rebuilds the child badges only when the items
 * differ from the last rendered list, and scales each badge by badgeScale. By default onMeasure
 * keeps everything on one line and narrows or hides badges from the end once the width runs out.
 * When wrapLines is set, measureWrapped flows badges onto several lines, starting the first line
 * after firstLineInset, and stores each child's box in wrappedBounds for onLayout to place.
 * firstLineHeight lets a parent align its own content with that first line.
 */
package com.chat.base.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.sign.CachedSignV2
import com.chat.base.ui.components.GoodNumberBadgeView
import com.chat.base.ui.components.IdentityBadgeView

open class ChannelSignV2RowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Multiplies the base height that each bind call sets on a badge, and must be finite and
     * positive. Clearing rendered makes the next submit rebuild the badges even when its items are
     * unchanged. Badges already shown keep their old size until then.
     */
    var badgeScale: Float = 1f
        set(value) {
            require(value.isFinite() && value > 0f)
            if (field == value) return
            field = value
            rendered = null
        }

    /**
     * Spacing between badges, both across and between lines: 4dp converted to pixels and
     * truncated, e.g. 11 px at density 2.75.
     */
    private val gap = (4f * resources.displayMetrics.density).toInt()
    /**
     * Items currently shown; null makes the next submit rebuild.
     */
    private var rendered: List<ChannelSignRowItem>? = null
    /**
     * Per-child boxes from measureWrapped, in child order and relative to the padded content area;
     * onLayout reads them only in wrap mode.
     */
    private val wrappedBounds = mutableListOf<Rect>()
    /**
     * Wrap-mode settings written by a parent before measuring: wrapLines selects measureWrapped,
     * firstLineInset is width already taken at the start of the first line, and
     * firstLineMinimumHeight is the least height that line gets.
     */
    internal var wrapLines = false
    internal var firstLineInset = 0
    internal var firstLineMinimumHeight = 0
    /**
     * Height of the first line from the last wrapped measure, never below firstLineMinimumHeight.
     */
    internal var firstLineHeight = 0
        private set

    private fun measureWrapped(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        wrappedBounds.clear()
        // With no width limit, half of Int.MAX_VALUE keeps x plus a child width from overflowing.
        val available = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE / 2
        else (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight).coerceAtLeast(0)
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        // Capping the inset keeps x within available even when the content before the row is wider
        // than the row.
        var x = firstLineInset.coerceAtMost(available)
        var maxWidth = x
        var y = 0
        var lineHeight = firstLineMinimumHeight
        var lineStart = 0
        firstLineHeight = lineHeight
        repeat(childCount) { index ->
            val child = getChildAt(index)
            // Restores children that single-line measuring may have hidden.
            child.visibility = VISIBLE
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), unspecified)
            val spacing = if (x > 0) gap else 0
            // A child starts a new line only when something already sits on this one, so a child
            // wider than available on an empty line still goes there, narrowed by its AT_MOST
            // spec. Example with available 200, inset 80, gap 4: a 60 px badge fits at 84..144,
            // then a 70 px badge needs 144 + 4 + 70 = 218 and wraps to x 0 on the next line. If
            // the inset leaves no room for the first badge, the first line holds only the inset.
            if (x > 0 && x + spacing + child.measuredWidth > available) {
                finishLine(lineStart, y, lineHeight, index)
                y += lineHeight + gap
                x = 0
                lineHeight = 0
                lineStart = index
            }
            if (x > 0) x += gap
            // Boxes start at top 0 and are moved down once their line is finished.
            wrappedBounds += Rect(x, 0, x + child.measuredWidth, child.measuredHeight)
            x += child.measuredWidth
            maxWidth = maxOf(maxWidth, x)
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        // Closes the last line, which may also be the first.
        finishLine(lineStart, y, lineHeight, childCount)
        setMeasuredDimension(
            resolveSize(maxWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    // Centres the children of a finished line vertically within that line.
    private fun finishLine(lineStart: Int, y: Int, lineHeight: Int, end: Int) {
        (lineStart until end).forEach { index ->
            wrappedBounds[index].offset(0, y + lineHeight / 2 - wrappedBounds[index].height() / 2)
        }
        // Example: a 16 px badge in a 24 px line at y 0 is offset by 0 + 12 - 8 = 4. Only the line
        // at y 0 updates firstLineHeight, and an empty first line keeps the minimum height.
        if (y == 0) firstLineHeight = lineHeight
    }

    /**
     * Releases each badge view before removing it and hides the row; submit also calls this before
     * rebuilding.
     */
    fun clearBadges() {
        repeat(childCount) { index ->
            (getChildAt(index) as? GoodNumberBadgeView)?.release()
            (getChildAt(index) as? IdentityBadgeView)?.release()
        }
        removeAllViews()
        rendered = null
        visibility = GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wrap mode replaces the single-line measure entirely.
        if (wrapLines) return measureWrapped(widthMeasureSpec, heightMeasureSpec)
        val widths = IntArray(childCount)
        val childHeightSpec = getChildMeasureSpec(
            heightMeasureSpec,
            paddingTop + paddingBottom,
            LayoutParams.WRAP_CONTENT
        )
        var height = 0
        repeat(childCount) { index ->
            val child = getChildAt(index)
            // First pass measures each child at its natural width to find the row's wanted width
            // and tallest height.
            child.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                childHeightSpec
            )
            widths[index] = child.measuredWidth
            height = maxOf(height, child.measuredHeight)
        }
        val width = resolveSize(
            widths.sum() + gap * (childCount - 1).coerceAtLeast(0) + paddingLeft + paddingRight,
            widthMeasureSpec
        )
        setMeasuredDimension(width, resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
        // Second pass hands out the resolved width from first child to last.
        var available = (width - paddingLeft - paddingRight).coerceAtLeast(0)
        repeat(childCount) { index ->
            val child = getChildAt(index)
            val requiredGap = if (index == 0) 0 else gap
            val remaining = (available - requiredGap).coerceAtLeast(0)
            // A badge is shown only if the remaining space is at least the smaller of its natural
            // width and its height, so it may be narrowed but not below that. Once one is hidden,
            // available becomes 0 and every later badge is hidden too. Example: available 100, gap
            // 4, widths 60 and 50, height 16: the first gets 60, the second has 100 - 60 - 4 = 36,
            // which is at least 16, and is shown at 36 px.
            val visible = remaining >= minOf(widths[index], child.measuredHeight) && remaining > 0
            child.visibility = if (visible) VISIBLE else GONE
            val childWidth = if (visible) minOf(widths[index], remaining) else 0
            // Re-measuring at EXACTLY fixes the width onLayout uses; hidden badges get 0.
            child.measure(
                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                childHeightSpec
            )
            available = if (visible) remaining - childWidth else 0
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        if (wrapLines) {
            repeat(childCount) { index ->
                val bounds = wrappedBounds[index]
                // In right-to-left layout the stored box is mirrored against the right padding, so
                // the first-line inset sits on the right.
                val childLeft = if (rtl) width - paddingRight - bounds.right else paddingLeft + bounds.left
                getChildAt(index).layout(
                    childLeft,
                    paddingTop + bounds.top,
                    childLeft + bounds.width(),
                    paddingTop + bounds.bottom
                )
            }
            return
        }
        var x = if (rtl) width - paddingRight else paddingLeft
        // Children are centred vertically in the padded height.
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2
        repeat(childCount) { index ->
            val child = getChildAt(index)
            // Hidden badges take no space and add no gap.
            if (child.visibility == GONE) return@repeat
            val childTop = centerY - child.measuredHeight / 2
            val childLeft = if (rtl) x - child.measuredWidth else x
            child.layout(
                childLeft,
                childTop,
                childLeft + child.measuredWidth,
                childTop + child.measuredHeight
            )
            // Advances by width plus gap, leftward in right-to-left layout.
            x += (child.measuredWidth + gap) * if (rtl) -1 else 1
        }
    }

    fun submit(channel: WKChannel?, signedAssets: Map<String, CachedSignV2>) {
        // Signs are read only when channelType is 1, while shortNo is read for any channel. A null
        // channel gives no signs and an empty shortNo.
        val signChannel = channel?.takeIf { it.channelType.toInt() == 1 }
        submit(
            signs = signChannel?.getServerExtra(ChannelExtraKeys.signListV2) ?: emptyList(),
            signedAssets = signedAssets,
            shortNo = channel?.getServerExtra(ChannelExtraKeys.shortNo).orEmpty()
        )
    }

    fun submit(signs: List<ChannelSignV2>, signedAssets: Map<String, CachedSignV2>, shortNo: String = "") {
        val items = channelSignRowItems(signs, signedAssets, shortNo)
        // Compared with == to the last rendered list; equal items leave the current badge views
        // untouched.
        if (items == rendered) return
        clearBadges()
        rendered = items
        items.forEach { item ->
            val view = if (item.isNumber) {
                GoodNumberBadgeView(context).also {
                    it.bindChannelNumber(item.sign.value, item.asset)
                    // Scaled after binding, because the bind call sets the base height.
                    it.badgeHeightDp *= badgeScale
                }
            } else {
                IdentityBadgeView(context).also {
                    // The identity badge needs an asset and throws if the item has none.
                    it.bindChannelSign(item.sign, requireNotNull(item.asset))
                    it.badgeHeightDp *= badgeScale
                }
            }
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        // An empty list keeps the row gone, as clearBadges already set.
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }
}
