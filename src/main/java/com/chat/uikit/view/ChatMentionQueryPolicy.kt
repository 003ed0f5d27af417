/*
 * Decides a mention query from the text before a collapsed cursor. It returns Ignore when a range
 * is selected or the cursor is at 0 or out of bounds. Otherwise it returns Search with everything
 * from the last '@' to the cursor, '@' included; with no '@' it returns Clear.
 */
package com.chat.uikit.view

object ChatMentionQueryPolicy {
    fun resolveQuery(
        text: CharSequence,
        selectionStart: Int,
        selectionEnd: Int
    ): ChatMentionQuery {
        if (selectionStart != selectionEnd || selectionStart !in 1..text.length) {
            return ChatMentionQuery.Ignore
        }
        val beforeCursor = text.subSequence(0, selectionStart).toString()
        val atIndex = beforeCursor.lastIndexOf('@')
        if (atIndex < 0) return ChatMentionQuery.Clear
        // For "hi @bo" with the cursor at 6, atIndex is 3 and the query is "@bo". Spaces do not
        // end it: "@bo x" gives "@bo x".
        return ChatMentionQuery.Search(beforeCursor.substring(atIndex))
    }
}
