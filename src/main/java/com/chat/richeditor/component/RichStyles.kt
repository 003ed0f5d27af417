/*
 * Defines the string keys naming rich-text styles, as JVM-static properties so Java code can read
 * them directly.
 */
package com.chat.richeditor.component

class RichStyles {

    companion object {

        /**
         * Each key is a mutable var, so reassigning one changes it for every reader.
         */
        @JvmStatic
        var mention: String = "mention"

        @JvmStatic
        var link: String = "link"

        @JvmStatic
        var bold: String = "bold"

        @JvmStatic
        var strikethrough: String = "strikethrough"

        @JvmStatic
        var img: String = "img"

        @JvmStatic
        var underline: String = "underline"

        @JvmStatic
        var italic: String = "italic"

        @JvmStatic
        var color: String = "color"

        @JvmStatic
        var font: String = "font"
    }
}
