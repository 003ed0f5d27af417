package com.chat.base.ui.components

/** What a clickable span in a message stands for: a link, a mention ("uid" or "uid|groupId") or other text. */
class NormalClickableContent(val type: NormalClickableTypes, val content: String) {
    enum class NormalClickableTypes {
        URL,
        Remind,
        Other,
    }
}
