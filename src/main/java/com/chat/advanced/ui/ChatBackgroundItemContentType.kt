/*
 * Adapts a per-item content-type function to an index-based callback by list lookup.
 */
package com.chat.advanced.ui

private class ChatBackgroundItemContentType(
    private val contentType: (ChatBackgroundItem) -> Any?,
    private val items: List<ChatBackgroundItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
