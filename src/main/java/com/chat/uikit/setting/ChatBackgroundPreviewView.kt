package com.chat.uikit.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.capability.chatbackground.ChatBackgroundCapabilityManager
import com.chat.base.capability.chatbackground.SetChatBgMenu

/**
 * The chat background behind the font size preview: an image filling the view with the blur mask
 * over it, drawn by the chat background capability like a chat screen's own background.
 */
class ChatBackgroundPreviewView(context: Context) : FrameLayout(context) {
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val mask = View(context)

    init {
        addView(imageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(mask, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** The current user's own background: no channel id, personal channel type, as the settings page opens it. */
    fun applyBackground(): ChatBackgroundPreviewView {
        ChatBackgroundCapabilityManager.apply(
            SetChatBgMenu(channelId = "", channelType = WKChannelType.PERSONAL, imageView = imageView, root = this, mask = mask)
        )
        return this
    }
}
