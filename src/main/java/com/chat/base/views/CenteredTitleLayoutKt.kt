package com.chat.base.views

import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Layout helpers of the title bars that keep their title centred on the whole bar
 * (CenteredCustomTitleLayout, CenteredLegacyTitleLayout), whatever sits on either side.
 */

/** The width [view] takes in its row, margins included; nothing when it is missing or gone. */
internal fun occupiedWidth(view: View?): Int {
    if (view == null || view.visibility == View.GONE) return 0
    val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
    return view.measuredWidth + (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)
}

/**
 * Measures [titleView] again so it fits between [reservedStart] on both sides of a bar
 * [parentWidth] wide: a [centered] title takes all of that width (its text centred by gravity),
 * otherwise it wraps its content up to it.
 */
internal fun measureTitle(titleView: View, parentWidth: Int, reservedStart: Int, centered: Boolean) {
    val available = max(0, parentWidth - 2 * reservedStart)
    val widthSpec = View.MeasureSpec.makeMeasureSpec(
        available,
        if (centered) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
    )
    val heightSpec = View.MeasureSpec.makeMeasureSpec(titleView.measuredHeight, View.MeasureSpec.EXACTLY)
    titleView.measure(widthSpec, heightSpec)
}

/** Places [titleView] at the horizontal centre of a bar [parentWidth] wide, keeping its top. */
internal fun centerTitle(titleView: View, parentWidth: Int) {
    val left = (parentWidth - titleView.measuredWidth) / 2
    titleView.layout(left, titleView.top, left + titleView.measuredWidth, titleView.top + titleView.measuredHeight)
}
