/*
 * One-off search events: show a message, or open a user.
 */
package com.chat.uikit.search

sealed interface SearchUserEffect {
    /**
     * isError defaults to false for plain informational messages.
     */
    data class ShowMessage(
        val message: String,
        val isError: Boolean = false
    ) : SearchUserEffect

    data class OpenUser(
        val uid: String,
        val vercode: String
    ) : SearchUserEffect
}
