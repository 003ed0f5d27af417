/*
 * Lays out a sender name together with its channel sign badges so that the badges continue on the
 * name's line and wrap below it. onMeasure measures the name first. It then tells the
 * ChannelSignV2RowView inside the second child to start its first line after the name's width and
 * to make that line at least as tall as the name. Both children are placed at the same top corner
 * and overlap, and the inset keeps the badges clear of the name. onLayout centres the name in the
 * first-line height saved during measuring.
 */
package com.chat.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

internal class ChatSenderNameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    private var firstLineHeight = 0

    override fun generateDefaultLayoutParams() = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )

    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Expects the name at index 0 and, at index 1, a ViewGroup whose first child is the sign
        // row.
        val name = getChildAt(0)
        val signRow = getChildAt(1) as ViewGroup
        val childSpec = getChildMeasureSpec(
            widthMeasureSpec,
            paddingLeft + paddingRight,
            LayoutParams.WRAP_CONTENT
        )
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val nameVisible = name.visibility != GONE
        if (nameVisible) name.measure(childSpec, unspecified)
        val nameWidth = if (nameVisible) name.measuredWidth else 0
        val nameHeight = if (nameVisible) name.measuredHeight else 0
        val wrappedSignRow = signRow.getChildAt(0) as? ChannelSignV2RowView
        // Without a ChannelSignV2RowView inside, the sign row is not measured and is treated as
        // absent.
        val signVisible = signRow.visibility != GONE && wrappedSignRow != null
        if (signVisible) {
            wrappedSignRow!!.wrapLines = true
            wrappedSignRow.firstLineInset = nameWidth
            wrappedSignRow.firstLineMinimumHeight = nameHeight
            // Changing the inset and minimum height does not request a layout, so both views are
            // forced; otherwise View.measure could reuse the old result when the specs are
            // unchanged.
            wrappedSignRow.forceLayout()
            signRow.forceLayout()
            signRow.measure(childSpec, unspecified)
        }
        // Saved for onLayout; with no sign row, the name's own height is used.
        firstLineHeight = if (signVisible) wrappedSignRow!!.firstLineHeight else nameHeight
        // The children overlap, so each size is the larger of the two.
        setMeasuredDimension(
            resolveSize(maxOf(nameWidth, if (signVisible) signRow.measuredWidth else 0) + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(maxOf(nameHeight, if (signVisible) signRow.measuredHeight else 0) + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val rightToLeft = layoutDirection == LAYOUT_DIRECTION_RTL
        val name = getChildAt(0)
        val signRow = getChildAt(1)
        if (signRow.visibility != GONE) {
            val signX = if (rightToLeft) width - paddingRight - signRow.measuredWidth else paddingLeft
            signRow.layout(
                signX,
                paddingTop,
                signX + signRow.measuredWidth,
                paddingTop + signRow.measuredHeight
            )
        }
        if (name.visibility != GONE) {
            val nameX = if (rightToLeft) width - paddingRight - name.measuredWidth else paddingLeft
            // Example: a 24 px first line and an 18 px name put the name 12 - 9 = 3 px below the
            // top padding.
            val nameY = paddingTop + firstLineHeight / 2 - name.measuredHeight / 2
            name.layout(
                nameX,
                nameY,
                nameX + name.measuredWidth,
                nameY + name.measuredHeight
            )
        }
    }
}
