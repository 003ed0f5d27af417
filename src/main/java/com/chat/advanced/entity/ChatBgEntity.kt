package com.chat.advanced.entity

/**
 * A chat background the server offers: the picture (url), its thumbnail (cover), whether it is an
 * SVG pattern (is_svg 1) and the four gradient colours drawn under it in light and dark mode.
 */
class ChatBgEntity {
    var url: String = ""
    var cover: String = ""
    var is_svg: Int = 0
    var light_colors: Array<String> = emptyArray()
    var dark_colors: Array<String> = emptyArray()
}
