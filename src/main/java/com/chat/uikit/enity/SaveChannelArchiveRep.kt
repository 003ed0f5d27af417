/*
 * Data class holding an archive id, per-channel versions, an overall version and optional status
 * and msg.
 */
package com.chat.uikit.enity

data class SaveChannelArchiveRep(
    val channel_archive_id: Long?,
    val channel_version: List<Long>?,
    val version: Long?,
    val status: Int? = null,
    val msg: String? = null
)
