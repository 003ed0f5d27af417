/*
 * Holds the action visibility flags and optional tip resource; everything defaults to hidden and
 * no tip.
 */
package com.chat.uikit.user

internal data class UserDetailActionUiState(
    val showIdentity: Boolean = false,
    val showFriendChatActions: Boolean = false,
    val showTempChatActions: Boolean = false,
    val showDeleteAction: Boolean = false,
    val showVideoAction: Boolean = false,
    val tipTextRes: Int? = null
)
