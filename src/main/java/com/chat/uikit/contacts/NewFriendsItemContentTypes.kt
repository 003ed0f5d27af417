/*
 * Maps a list index to its item's content type; the index must lie within items.
 */
package com.chat.uikit.contacts

private class NewFriendsItemContentTypes(
    private val contentType: (NewFriendItem) -> Any?,
    private val items: List<NewFriendItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
