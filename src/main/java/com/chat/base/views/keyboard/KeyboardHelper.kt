package com.chat.base.views.keyboard

import com.chat.base.global.WKConstants
import com.chat.base.utils.AndroidUtilities

object KeyboardHelper {
    /** Height used by a panel that replaces the keyboard before any keyboard was measured. */
    private const val DEFAULT_PANEL_HEIGHT_DP = 260f

    /** The panel height in px: the last measured keyboard height, else the default. */
    @JvmStatic
    fun getEffectivePanelHeight(): Int {
        val keyboardHeight = WKConstants.getKeyboardHeight()
        return if (keyboardHeight > 0) keyboardHeight else AndroidUtilities.dp(DEFAULT_PANEL_HEIGHT_DP)
    }
}
