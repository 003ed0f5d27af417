/*
 * Computes where to place the message popup from the touch point inside the tapped message view. x
 * puts the popup left of the touch and clamps it within 6dp of the parent's edges. y starts at the
 * touch height, is shifted for popups taller than 240dp, and is clamped between 24dp below the
 * parent's top and 8dp above the screen bottom.
 */
package com.chat.base.msgitem

import android.view.View
import com.chat.base.global.WKConstants
import com.chat.base.utils.AndroidUtilities

object ChatPopupPositionHelper {

    data class PopupPosition(
        val x: Int,
        val y: Int,
    )

    fun calculate(
        shownOnView: View,
        adjustedWidth: Int,
        adjustedHeight: Int,
        parentLayout: View,
        touchPosition: FloatArray,
    ): PopupPosition {
        /**
         * Example at density 1: view left 0, touch x 500 and width 300 give 500 - 300 - 28 = 172.
         */
        var x = shownOnView.left + (touchPosition[0]).toInt() - adjustedWidth -
                AndroidUtilities.dp(28f)
        if (x < AndroidUtilities.dp(6f)) {
            x = AndroidUtilities.dp(6f)
        } else if (x > parentLayout.measuredWidth - AndroidUtilities.dp(6f) - adjustedWidth) {
            x = parentLayout.measuredWidth - AndroidUtilities.dp(6f) - adjustedWidth
        }

        var screenHeight = AndroidUtilities.getScreenHeight()
        val keyboardHeight = WKConstants.getKeyboardHeight()
        /**
         * A keyboard height above 20dp is added to the screen height, which lowers the bottom
         * clamp limit.
         */
        if (keyboardHeight > AndroidUtilities.dp(20f)) {
            screenHeight += keyboardHeight
        }

        /**
         * y stays 0 when the popup plus 48dp does not fit within screenHeight.
         */
        var y = 0
        if (adjustedHeight + AndroidUtilities.dp(48f) < screenHeight) {
            y = (parentLayout.y + shownOnView.top + touchPosition[1]).toInt()
            if (adjustedHeight + AndroidUtilities.dp(48f) > AndroidUtilities.dp(240f)) {
                // Integer division applies here. At density 1 with height 400, the total is 448,
                // so y += 240 - 44 * 7 = -68, moving the popup up 68px.
                y += AndroidUtilities.dp(240f) - (adjustedHeight + AndroidUtilities.dp(48f)) / 10 * 7
            }
            // The clamp is applied after the shift, so a shift above the 24dp limit is pulled back
            // to it.
            if (y < parentLayout.y + AndroidUtilities.dp(24f)) {
                y = (parentLayout.y + AndroidUtilities.dp(24f)).toInt()
            } else if (y > screenHeight - (adjustedHeight + AndroidUtilities.dp(48f)) -
                AndroidUtilities.dp(8f)
            ) {
                y = screenHeight - (adjustedHeight + AndroidUtilities.dp(48f)) -
                    AndroidUtilities.dp(8f)
            }
        }
        return PopupPosition(x = x, y = y)
    }
}
