package com.chat.base.capability.chatbackground

import android.view.View
import android.widget.ImageView
import com.chat.api.entity.chanel.WKChannel

/**
 * Where a chat screen wants its background drawn: the channel, the image view for the picture,
 * the root view and the blur mask over it; the channel record when the caller already has it.
 */
class SetChatBgMenu(
    val channelId: String,
    val channelType: Byte,
    val imageView: ImageView,
    val root: View,
    val mask: View,
    val channel: WKChannel? = null,
)
