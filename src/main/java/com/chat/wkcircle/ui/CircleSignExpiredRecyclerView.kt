/*
 * Caps the list's height at 224dp, so long reminder lists scroll inside the dialog instead of
 * stretching it.
 */
package com.chat.wkcircle.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CircleSignExpiredRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val maxHeight = (MAX_HEIGHT_DP * resources.displayMetrics.density).toInt()
        // The parent's height spec is replaced by an AT_MOST limit; for example, density 2 gives a
        // 448px ceiling.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
    }

    private companion object {

        const val MAX_HEIGHT_DP = 224
    }
}
