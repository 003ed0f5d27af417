/*
 * Turns a per-item key function into an index-based one via lookup.
 */
package com.chat.advanced.ui

private class ChatBackgroundItemKey(
    private val key: (ChatBackgroundItem) -> Any,
    private val items: List<ChatBackgroundItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
