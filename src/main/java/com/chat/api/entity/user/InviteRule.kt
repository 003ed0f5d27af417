package com.chat.api.entity.user

/**
 * One invite rule, a title and its content text, both defaulting to empty.
 */
data class InviteRule(
    val title: String = "",
    val content: String = "",
)
