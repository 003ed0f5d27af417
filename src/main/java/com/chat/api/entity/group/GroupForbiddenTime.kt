/*
 * Pairs optional text with an integer key; only isChecked is mutable.
 */
package com.chat.api.entity.group

data class GroupForbiddenTime(
    val text: String? = null,
    val key: Int = 0,
    var isChecked: Boolean = false
)
