package com.chat.base.views.sidebar.listener

/** Told by a [com.chat.base.views.sidebar.QuickSideBarView] which letter the finger is on. */
interface OnQuickSideBarTouchListener {
    /** The finger moved onto [letter], the [position]-th of the bar, centred at [y] in the bar. */
    fun onLetterChanged(letter: String, position: Int, y: Float)

    /** The finger touched the bar (true) or left it (false). */
    fun onLetterTouching(touching: Boolean)
}
