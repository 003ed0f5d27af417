/*
 * Pairs a media item's local file path with an optional cover path, both nullable.
 */
package com.chat.api.media

internal data class MediaLocalPathRecord(
    val localPath: String?,
    val coverLocalPath: String? = null
)
