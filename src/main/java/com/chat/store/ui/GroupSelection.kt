/*
 * Pairs a chosen group with optional product JSON, which defaults to null.
 */
package com.chat.store.ui

import com.chat.api.entity.chanel.GroupInfo

data class GroupSelection(
    val group: GroupInfo,
    val productJson: String? = null
)
