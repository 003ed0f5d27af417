package com.chat.advanced.utils

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.api.entity.message.WKMsgReaction
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msg.ChatAdapter
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils

/**
 * Draws the reactions under a message: one chip per emoji with its count, the user's own reactions
 * highlighted, sent messages' chips on the right. The emoji the user has just reacted with
 * ([showAnimation]) pops once.
 */
object ReactionStickerUtils {

    /** The emoji to animate on the next draw, set when the user reacts; null for none. */
    @JvmStatic
    var showAnimation: String? = null

    @JvmStatic
    fun setMsgReactionsData(
        parentView: FrameLayout,
        chatAdapter: ChatAdapter,
        from: WKChatIteMsgFromType,
        list: List<WKMsgReaction>?,
    ) {
        parentView.removeAllViews()
        val reactions = list.orEmpty().filter { it.isDeleted == 0 && !it.emoji.isNullOrEmpty() }
        if (reactions.isEmpty()) return
        val context = parentView.context
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val uid = UserSpUtils.getUid()
        groupByEmoji(reactions).forEach { (emoji, members) ->
            val mine = members.any { it.uid == uid }
            val chip = TextView(context).apply {
                text = "$emoji ${members.size}"
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                gravity = Gravity.CENTER
                setPadding(dp(context, 8), dp(context, 2), dp(context, 8), dp(context, 2))
                background = GradientDrawable().apply {
                    cornerRadius = dp(context, 12).toFloat()
                    setColor(if (mine) (Theme.colorAccount and 0x00FFFFFF) or 0x33000000 else 0x14000000)
                }
            }
            row.addView(chip, LinearLayout.LayoutParams(-2, -2).apply { marginEnd = dp(context, 4) })
            if (emoji == showAnimation && mine) {
                showAnimation = null
                chip.post { ReactionAnimation.play(chip) }
            }
        }
        parentView.addView(
            row,
            FrameLayout.LayoutParams(-2, -2, if (from == WKChatIteMsgFromType.SEND) Gravity.END else Gravity.START)
        )
    }

    @JvmStatic
    fun refreshMsgReactionsData(
        parentView: FrameLayout,
        chatAdapter: ChatAdapter,
        from: WKChatIteMsgFromType,
        list: List<WKMsgReaction>?,
    ) {
        setMsgReactionsData(parentView, chatAdapter, from, list)
    }

    /** Reactions grouped by emoji, in the order each emoji first appears. */
    @JvmStatic
    fun groupByEmoji(reactions: List<WKMsgReaction>): Map<String, List<WKMsgReaction>> =
        reactions.groupBy { it.emoji.orEmpty() }

    private fun dp(context: android.content.Context, value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}
