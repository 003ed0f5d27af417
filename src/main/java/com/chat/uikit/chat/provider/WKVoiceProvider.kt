/*
 * Binds a voice row to the shared WKPlayVoiceUtils player, keyed by clientMsgNO. Each bind shows
 * the length, resets the button when another message is playing, swaps in one new listener per
 * button (kept in the view's tag), and sends taps to play or stop. Listener callbacks change the
 * button only through post, so they run on its UI thread.
 */
package com.chat.uikit.chat.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chat.api.entity.message.content.WKVoiceContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.R
import com.chat.uikit.view.CircleProgress
import com.chat.uikit.view.WKPlayVoiceUtils
import com.chat.uikit.view.WKPlayVoiceUtilsKt

/**
 * A voice message (type 4): the play button with its progress ring and the length in seconds.
 * Tapping plays it through the app's one voice player, or stops it when it is playing.
 */
class WKVoiceProvider : WKChatBaseProvider() {

    override val itemViewType: Int get() = 4

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View {
        return LayoutInflater.from(context).inflate(R.layout.chat_item_voice, parentView, false)
    }

    /** The row's timeTv is the voice's length (set in [setData]), not a send time: left as it is. */
    override fun setMsgTimeAndStatus(item: WKUIChatMsgItemEntity, view: View, fromType: WKChatIteMsgFromType) {
    }

    override fun setData(
        position: Int,
        itemView: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType,
    ) {
        val content = uiChatMsgItemEntity.wkMsg.baseContentMsgModel as? WKVoiceContent ?: return
        val playBtn = itemView.findViewById<CircleProgress>(R.id.playBtn)
        // The length is followed by a double quote, so a timeTrad of 7 shows as 7".
        itemView.findViewById<TextView>(R.id.timeTv).text = "${content.timeTrad}\""
        val key = uiChatMsgItemEntity.wkMsg.clientMsgNO
        val player = WKPlayVoiceUtils.getInstance()
        // A reused button that showed another message's playback is stopped, unless this message
        // is the one now playing.
        if (player.getCurrentPlayKey() != key) playBtn.stop()
        (playBtn.tag as? WKPlayVoiceUtilsKt.IPlayListener)?.let { player.removeListener(it) }
        // The previous listener is removed through the tag just above, before this one is added.
        // Without that, the player would keep one listener per bind, each driving a button that
        // now belongs to another row.
        val listener = object : WKPlayVoiceUtilsKt.IPlayListener {
            override fun onPlayCompleted(key: String?) = onStopped(key)
            override fun onPlayStopped(key: String?) = onStopped(key)
            override fun onProgressUpdated(key: String?, progress: Float) {
                // Events for any other key are ignored, so only the row whose message is playing
                // moves its ring.
                if (key == uiChatMsgItemEntity.wkMsg.clientMsgNO) playBtn.post { playBtn.setProgress(progress) }
            }

            private fun onStopped(key: String?) {
                if (key == uiChatMsgItemEntity.wkMsg.clientMsgNO) playBtn.post { playBtn.stop() }
            }
        }
        playBtn.tag = listener
        player.addListener(listener)
        playBtn.setOnClickListener {
            // A tap stops playback only when this message is the one playing. Any other state
            // starts this message.
            if (player.isPlaying() && player.getCurrentPlayKey() == key) {
                player.stopVoice(true)
            } else {
                // The local file is preferred over the path from MediaUrlHelp.
                val path = if (!content.localPath.isNullOrEmpty()) content.localPath else MediaUrlHelp.getMediaPath(content)
                player.playVoice(path, key)
            }
        }
    }
}
