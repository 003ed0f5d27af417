/*
 * Initial query, and whether to search automatically on start.
 */
package com.chat.uikit.search

data class SearchUserInitialState(
    val query: String,
    val autoSearch: Boolean
)
