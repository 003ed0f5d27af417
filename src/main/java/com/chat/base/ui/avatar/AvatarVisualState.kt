package com.chat.base.ui.avatar

/** What an avatar shows: the default placeholder, the loaded image, or the banned icon. */
enum class AvatarVisualState {
    DEFAULT,
    IMAGE,
    BANNED,
}
