/*
 * Wraps one url string; its default permits a no-argument constructor.
 */
package com.chat.api.entity.group

data class GroupH5ConfirmUrl(
    val url: String = "",
)
