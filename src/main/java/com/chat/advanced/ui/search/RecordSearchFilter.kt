/*
 * Defines the record search filters, each with a lookup key and an optional content type code, and
 * picks which filters a channel's menu offers.
 */
package com.chat.advanced.ui.search

enum class RecordSearchFilter(
    val key: String,
    val contentType: Int? = null
) {
    ALL("all"),
    NOTE("note", 19),
    LINK("link"),
    VOICE("voice", 4),
    CARD("card", 7),
    FILE("file", 8),
    MENTION_ME("mention_me");

    companion object {
        /**
         * Null or unmatched keys fall back to ALL.
         */
        fun fromKey(key: String?): RecordSearchFilter = entries.firstOrNull { it.key == key } ?: ALL

        fun menuFilters(channelType: Byte): List<RecordSearchFilter> = buildList {
            add(NOTE)
            add(LINK)
            add(VOICE)
            add(CARD)
            // MENTION_ME is added last, and only for channel type 2, so ALL and FILE never appear
            // in the menu.
            if (channelType == 2.toByte()) {
                add(MENTION_ME)
            }
        }
    }
}
