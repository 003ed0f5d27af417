/*
 * Immutable friend-request row. Status 0 means pending, and the apply direction is derived from
 * status.
 */
package com.chat.uikit.contacts

import androidx.compose.runtime.Immutable

@Immutable
data class NewFriendItem(
    val id: Long,
    val toUid: String,
    val name: String,
    val remark: String,
    val status: Int,
    val token: String,
    val createdAt: String
) {
    val isPending: Boolean
        get() = status == 0
    val applyDirection: FriendApplyDirection
        get() = NewFriendsViewModelKt.toApplyDirection(status)
}
