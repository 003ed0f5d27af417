/*
 * Sorts the signs chosen for display by cacheType into one number value, a list of legacy numbers
 * and a list of badges for the chat header.
 */
package com.chat.uikit.chat

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.user.ChannelSignV2Presentation

data class ChatHeaderSigns(
    val number: String?,
    val legacyNumbers: List<ChannelSignV2>,
    val badges: List<ChannelSignV2>,
) {
    companion object {
        fun fromChannelSigns(signs: List<ChannelSignV2>, userId: String = ""): ChatHeaderSigns {
            val displaySigns = ChannelSignV2Presentation.signsForDisplay(signs, userId)
            // Only the first "poshNum" sign supplies the number, and any later ones are dropped.
            // Every sign that is neither "poshNum" nor "poshNum:v1" becomes a badge.
            return ChatHeaderSigns(
                number = displaySigns.firstOrNull { it.cacheType == "poshNum" }?.value,
                legacyNumbers = displaySigns.filter { it.cacheType == "poshNum:v1" },
                badges = displaySigns.filter { it.cacheType != "poshNum" && it.cacheType != "poshNum:v1" },
            )
        }
    }
}
