/*
 * Groups new-friend items under a single time bucket.
 */
package com.chat.uikit.contacts

import androidx.compose.runtime.Immutable

@Immutable
data class NewFriendSection(
    val bucket: NewFriendTimeBucket,
    val items: List<NewFriendItem>
)
