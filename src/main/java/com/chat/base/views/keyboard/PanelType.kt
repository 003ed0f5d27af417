package com.chat.base.views.keyboard

/** Which panel sits under the chat input: none, or the "more" functions panel. */
enum class PanelType {
    NONE,
    MORE,
}
