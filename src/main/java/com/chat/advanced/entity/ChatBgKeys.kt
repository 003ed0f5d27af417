package com.chat.advanced.entity

/** Keys (per user) of the global chat background kept in preferences. */
object ChatBgKeys {
    const val chatBgUrl = "chat_bg_url"
    const val chatBgIsSvg = "chat_bg_is_svg"
    const val chatBgColorLight = "chat_bg_color_light"
    const val chatBgColorDark = "chat_bg_color_dark"
}
