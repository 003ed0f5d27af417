package com.chat.base.ui.view.marqueen

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container of the scrolling notice line in the older conversation-head layouts; the rows it
 * scrolls are made by a [PoolViewFactory].
 */
class MarqueeAnimalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
