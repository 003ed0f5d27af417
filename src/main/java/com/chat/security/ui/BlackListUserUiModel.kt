package com.chat.security.ui

/**
 * uid may be blank; stableKey is kept separate from it.
 */
data class BlackListUserUiModel(
    val stableKey: String,
    val uid: String,
    val displayName: String,
)
