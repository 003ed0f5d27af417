/*
 * Returns a search result row's id unchanged, through a private singleton.
 */
package com.chat.advanced.ui.search

private object RecordItemIdAccessor {
    fun get(item: RecordSearchResultUiItem): String = item.id
}
