/*
 * Holds a sender's uid, display name and avatar cache key together.
 */
package com.chat.advanced.ui.search

internal data class RecordSenderInfo(
    val uid: String,
    val displayName: String,
    val avatarCacheKey: String,
)
