/*
 * Events carrying either a message to show or a VIP signal.
 */
package com.chat.uikit.contacts

sealed interface NewFriendsEvent {
    data class ShowMessage(
        val message: String
    ) : NewFriendsEvent

    data object ShowVip : NewFriendsEvent
}
