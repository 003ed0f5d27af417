package com.chat.base.views.floatwindow

/** Told what a floating window built by [FloatWindow] does. */
interface ViewStateListener {
    fun onPositionUpdate(x: Int, y: Int)
    fun onShow()
    fun onHide()
    fun onDismiss()
    fun onMoveAnimStart()
    fun onMoveAnimEnd()
    fun onBackToDesktop()
}
