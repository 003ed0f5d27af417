/*
 * Maps a list index to the key of the item at that position.
 */
package com.chat.uikit.contacts

private class NewFriendsItemKeys(
    private val key: (NewFriendItem) -> Any,
    private val items: List<NewFriendItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
