package com.chat.base.views.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object UIUtil {
    /** Closes the soft keyboard opened for [view]. */
    @JvmStatic
    fun hideSoftInput(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Opens the soft keyboard for [view], which should hold the focus. */
    @JvmStatic
    fun showSoftInput(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Takes the focus off [view] (an input field) without moving it elsewhere on purpose. */
    @JvmStatic
    fun loseFocus(view: View) {
        view.clearFocus()
    }
}
