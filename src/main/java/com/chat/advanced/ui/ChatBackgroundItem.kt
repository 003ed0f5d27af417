package com.chat.advanced.ui

/**
 * One tile of the chat background list. [isDefault] marks the built-in background (empty url);
 * the colour lists hold the hex gradient colours drawn under an SVG pattern.
 */
data class ChatBackgroundItem(
    val id: String,
    val url: String,
    val cover: String,
    val isSvg: Boolean,
    val lightColors: List<String>,
    val darkColors: List<String>,
    val isDefault: Boolean = false,
)
