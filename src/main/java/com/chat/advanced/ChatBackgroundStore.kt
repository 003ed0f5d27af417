package com.chat.advanced

import com.chat.advanced.entity.ChatBgKeys
import com.chat.api.entity.chanel.ChannelLocalExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.util.UserSpUtils
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository

/**
 * A chosen chat background: the picture, whether it is an SVG pattern, and its light and dark
 * gradient colours joined by commas.
 */
data class ChatBackground(
    val url: String,
    val isSvg: Boolean,
    val lightColors: String,
    val darkColors: String,
)

/**
 * Where chat backgrounds are kept: a channel's own choice in its local extras, the global choice per
 * user in preferences. A channel without its own choice shows the global one.
 */
object ChatBackgroundStore {
    private const val FROM = "ChatBackgroundStore"

    @JvmStatic
    fun save(channelId: String, channelType: Byte, background: ChatBackground) {
        if (channelId.isEmpty()) {
            UserSpUtils.setStringWithUID(ChatBgKeys.chatBgUrl, background.url)
            UserSpUtils.setIntWithUID(ChatBgKeys.chatBgIsSvg, if (background.isSvg) 1 else 0)
            UserSpUtils.setStringWithUID(ChatBgKeys.chatBgColorLight, background.lightColors)
            UserSpUtils.setStringWithUID(ChatBgKeys.chatBgColorDark, background.darkColors)
            return
        }
        ChannelRepository.putLocalExtra(channelId, channelType, ChannelLocalExtraKeys.chatBgUrl, background.url, FROM)
        ChannelRepository.putLocalExtra(channelId, channelType, ChannelLocalExtraKeys.chatBgIsSvg, if (background.isSvg) 1 else 0, FROM)
        ChannelRepository.putLocalExtra(channelId, channelType, ChannelLocalExtraKeys.chatBgColorLight, background.lightColors, FROM)
        ChannelRepository.putLocalExtra(channelId, channelType, ChannelLocalExtraKeys.chatBgColorDark, background.darkColors, FROM)
    }

    /** The background to draw in a channel: its own choice, else the global one; url "" for none. */
    @JvmStatic
    fun resolve(channel: WKChannel?): ChatBackground {
        val own = channel?.getLocalExtra(ChannelLocalExtraKeys.chatBgUrl).orEmpty()
        if (channel != null && own.isNotEmpty()) {
            return ChatBackground(
                url = own,
                isSvg = channel.getLocalExtra(ChannelLocalExtraKeys.chatBgIsSvg) == 1,
                lightColors = channel.getLocalExtra(ChannelLocalExtraKeys.chatBgColorLight).orEmpty(),
                darkColors = channel.getLocalExtra(ChannelLocalExtraKeys.chatBgColorDark).orEmpty(),
            )
        }
        return ChatBackground(
            url = UserSpUtils.getStringWithUID(ChatBgKeys.chatBgUrl),
            isSvg = UserSpUtils.getIntWithUID(ChatBgKeys.chatBgIsSvg) == 1,
            lightColors = UserSpUtils.getStringWithUID(ChatBgKeys.chatBgColorLight),
            darkColors = UserSpUtils.getStringWithUID(ChatBgKeys.chatBgColorDark),
        )
    }
}
