package com.chat.moments.service

/**
 * Paging parameters for a moments list request. The uid may be null.
 */
data class MomentsPageRequest(
    val page: Int,
    val lastVersion: Long,
    val uid: String?
)
