package com.chat.moments.service

/**
 * What the feed shows of a user: the remark or channel name, the avatar cache key and the
 * utalk expiry read from the personal channel.
 */
data class MomentsDisplayUser(
    val displayName: String,
    val avatarCacheKey: String,
    val utalkExpired: Long
)
