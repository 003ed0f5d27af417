/*
 * Binds the content of a text message row. It picks the text color and bubble background by
 * message direction, shows the sender name strip only for received group messages, sets the
 * display spans with link tapping enabled, and returns the resolved views. View lookups go through
 * TextMessageViewRefs.obtain, which caches them on the row view. Styling goes through
 * applyStyleOnce, so a recycled row is only restyled when its direction style changes. The
 * caller's callback fills the name strip after it has been inflated.
 */
package com.chat.uikit.chat.provider

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.views.BubbleLayout
import com.chat.uikit.R

/**
 * Owns static text
 * content presentation for the text message row.
 */
class TextMessageContentBinder {
    /**
     * Views the caller needs after binding, plus the text color chosen for this direction, so the
     * caller does not have to work it out again.
     */
    data class ViewRefs(
        val linkView: LinearLayout,
        val contentTv: TextView,
        val msgTimeView: View,
        val contentTvLayout: BubbleLayout,
        val textColor: Int
    )

    fun bindTextMessage(
        provider: WKTextProvider,
        view: View,
        entity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType,
        function: (WKUIChatMsgItemEntity, WKChatIteMsgFromType, TextView, LinearLayout) -> Unit
    ): ViewRefs {
        val context = provider.context
        val refs = TextMessageViewRefs.obtain(view)
        val textColor = if (type == WKChatIteMsgFromType.SEND) {
            ContextCompat.getColor(context, R.color.white_abs)
        } else {
            ContextCompat.getColor(context, R.color.chat_receive_text_color)
        }
        val bgRes = if (type == WKChatIteMsgFromType.SEND) R.drawable.send_chat_text_bg else R.drawable.received_chat_text_bg
        /**
         * The key mixes the background and the color, so a row recycled from sent to received gets
         * a different key and is restyled. A row that keeps its direction skips the two setter
         * calls. Integer overflow only wraps the key, and the same inputs still give the same key.
         */
        refs.applyStyleOnce(31 * bgRes + textColor) {
            refs.contentTv.setBackgroundResource(bgRes)
            refs.contentTv.setTextColor(textColor)
        }

        if (type == WKChatIteMsgFromType.SEND) {
            refs.hideOptionalViews()
        } else {
            // channel type 2: group chat
            if (entity.wkMsg.channelType == 2.toByte()) {
                if (provider.shouldShowGroupNickName(entity, type)) {
                    // If either view can't be resolved, the callback is skipped and the visibility
                    // is left unchanged.
                    refs.inflateReceivedText()?.let { (receivedTextNameTv, llSvgLayout) ->
                        function(entity, type, receivedTextNameTv, llSvgLayout)
                    }
                } else {
                    refs.hideOptionalViews()
                }
            } else {
                refs.hideOptionalViews()
            }
        }

        refs.contentTv.setText(entity.displaySpans)
        val movementMethod = LinkMovementMethod.getInstance()
        /**
         * LinkMovementMethod.getInstance returns a shared instance, so comparing it avoids
         * reassigning the method on every bind. The method makes clickable spans in displaySpans
         * respond to taps.
         */
        if (refs.contentTv.movementMethod != movementMethod) {
            refs.contentTv.movementMethod = movementMethod
        }
        return ViewRefs(
            linkView = refs.linkView,
            contentTv = refs.contentTv,
            msgTimeView = refs.msgTimeView,
            contentTvLayout = refs.contentTvLayout,
            textColor = textColor
        )
    }

}
