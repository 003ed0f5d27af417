/*
 * Sets up the burn-after-reading timer for a media message and chooses the size the media is shown
 * at. When chatFlame is 1, a new timer replaces whatever the flame container held, both views are
 * shown, and the result is a fixed 150dp square. For any other value, both views are hidden and
 * the caller's fallback size is passed through unchanged. The result also carries the timer so the
 * caller can keep hold of it, and it is null when flame is off.
 */
package com.chat.base.msgitem

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.chat.base.ui.components.BurnAfterReadingTimer
import com.chat.base.utils.AndroidUtilities
import com.chat.base.utils.LayoutHelper

object MediaFlameUiHelper {

    private const val FLAME_MEDIA_SIZE_DP = 150f
    private const val TIMER_SIZE = 35

    fun apply(
        context: Context,
        chatFlame: Int,
        msgModelFlameLayout: FrameLayout,
        viewSizeForFlame: View,
        chatFlameEndTime: Long,
        msgContentFlameTime: Int,
        onDeleteFinished: (() -> Unit)? = null,
        fallbackMediaWidth: Int,
        fallbackMediaHeight: Int
    ): FlameLayoutResult {
        return if (chatFlame == 1) {
            val deleteTime = BurnAfterReadingTimer(context)
            // The container is cleared before adding, so calling this again on the same layout
            // leaves one timer instead of stacking several.
            msgModelFlameLayout.removeAllViews()
            msgModelFlameLayout.addView(deleteTime, LayoutHelper.createFrame(TIMER_SIZE, TIMER_SIZE, Gravity.CENTER))
            msgModelFlameLayout.visibility = View.VISIBLE
            viewSizeForFlame.visibility = View.VISIBLE
            deleteTime.setSize(TIMER_SIZE)

            // The countdown starts only when both values are positive. Otherwise the timer is
            // shown without a destroy time, and onDeleteFinished is never passed on.
            if (chatFlameEndTime > 0L && msgContentFlameTime > 0) {
                deleteTime.setDestroyTime(msgContentFlameTime, chatFlameEndTime, false, onDeleteFinished)
            }

            FlameLayoutResult(
                width = AndroidUtilities.dp(FLAME_MEDIA_SIZE_DP),
                height = AndroidUtilities.dp(FLAME_MEDIA_SIZE_DP),
                deleteTimer = deleteTime
            )
        } else {
            msgModelFlameLayout.visibility = View.GONE
            viewSizeForFlame.visibility = View.GONE
            FlameLayoutResult(
                width = fallbackMediaWidth,
                height = fallbackMediaHeight,
                deleteTimer = null
            )
        }
    }

    data class FlameLayoutResult(
        val width: Int,
        val height: Int,
        val deleteTimer: BurnAfterReadingTimer?
    )
}
