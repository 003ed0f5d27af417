/*
 * Describes what to do with an @-mention query: clear it, ignore it, or search.
 */
package com.chat.uikit.view

sealed interface ChatMentionQuery {
    data object Clear : ChatMentionQuery
    data object Ignore : ChatMentionQuery
    data class Search(val text: String) : ChatMentionQuery
}
