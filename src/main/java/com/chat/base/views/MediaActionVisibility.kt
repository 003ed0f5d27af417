package com.chat.base.views

/**
 * Immutable visibility flags for media actions.
 */
data class MediaActionVisibility(
    val showDownload: Boolean,
    val showMore: Boolean,
    val showDelete: Boolean,
    val showEditButton: Boolean,
)
